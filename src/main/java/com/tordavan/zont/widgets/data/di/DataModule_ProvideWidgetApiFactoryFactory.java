package com.tordavan.zont.widgets.data.di;

import android.content.Context;

import com.tordavan.zont.widgets.data.api.WidgetApiFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideWidgetApiFactoryFactory implements Factory<WidgetApiFactory> {
  private final Provider<Context> contextProvider;

  public DataModule_ProvideWidgetApiFactoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WidgetApiFactory get() {
    return provideWidgetApiFactory(contextProvider.get());
  }

  public static DataModule_ProvideWidgetApiFactoryFactory create(Provider<Context> contextProvider) {
    return new DataModule_ProvideWidgetApiFactoryFactory(contextProvider);
  }

  // Enforces that DataModule.provideWidgetApiFactory never returns null, throwing if it does.
  public static WidgetApiFactory provideWidgetApiFactory(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideWidgetApiFactory(context));
  }
}
