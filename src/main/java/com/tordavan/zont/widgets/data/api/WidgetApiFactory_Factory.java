package com.tordavan.zont.widgets.data.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class WidgetApiFactory_Factory implements Factory<WidgetApiFactory> {
  private final Provider<Context> contextProvider;

  public WidgetApiFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WidgetApiFactory get() {
    return newInstance(contextProvider.get());
  }

  public static WidgetApiFactory_Factory create(Provider<Context> contextProvider) {
    return new WidgetApiFactory_Factory(contextProvider);
  }

  // Static entry used by generated components that already hold the Context, avoiding a Provider
  // lookup.
  public static WidgetApiFactory newInstance(Context context) {
    return new WidgetApiFactory(context);
  }
}
