package com.tordavan.zont.widgets.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class WidgetApiHolder_Factory implements Factory<WidgetApiHolder> {
  private final Provider<WidgetApiFactory> factoryProvider;

  public WidgetApiHolder_Factory(Provider<WidgetApiFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public WidgetApiHolder get() {
    return newInstance(factoryProvider.get());
  }

  public static WidgetApiHolder_Factory create(Provider<WidgetApiFactory> factoryProvider) {
    return new WidgetApiHolder_Factory(factoryProvider);
  }

  // Takes the factory directly so callers with a resolved instance skip the Provider.
  public static WidgetApiHolder newInstance(WidgetApiFactory factory) {
    return new WidgetApiHolder(factory);
  }
}
