package com.tordavan.zont.widgets.data.di;

import com.tordavan.zont.widgets.data.api.WidgetApiFactory;
import com.tordavan.zont.widgets.data.api.WidgetApiHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideWidgetApiHolderFactory implements Factory<WidgetApiHolder> {
  private final Provider<WidgetApiFactory> factoryProvider;

  public DataModule_ProvideWidgetApiHolderFactory(Provider<WidgetApiFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public WidgetApiHolder get() {
    return provideWidgetApiHolder(factoryProvider.get());
  }

  public static DataModule_ProvideWidgetApiHolderFactory create(Provider<WidgetApiFactory> factoryProvider) {
    return new DataModule_ProvideWidgetApiHolderFactory(factoryProvider);
  }

  // The module result must be non-null; checkNotNullFromProvides throws otherwise.
  public static WidgetApiHolder provideWidgetApiHolder(WidgetApiFactory factory) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideWidgetApiHolder(factory));
  }
}
