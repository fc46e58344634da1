package com.tordavan.zont.widgets.data.di;

import com.tordavan.zont.widgets.data.api.WidgetApiHolder;
import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideControllerDeviceRepositoryFactory implements Factory<ControllerDeviceRepository> {
  private final Provider<WidgetApiHolder> apiProvider;

  public DataModule_ProvideControllerDeviceRepositoryFactory(Provider<WidgetApiHolder> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ControllerDeviceRepository get() {
    return provideControllerDeviceRepository(apiProvider.get());
  }

  public static DataModule_ProvideControllerDeviceRepositoryFactory create(Provider<WidgetApiHolder> apiProvider) {
    return new DataModule_ProvideControllerDeviceRepositoryFactory(apiProvider);
  }

  // checkNotNullFromProvides throws if the module method returns null, because a @Provides binding
  // without @Nullable must never yield null.
  public static ControllerDeviceRepository provideControllerDeviceRepository(WidgetApiHolder api) {
    // DataModule is used through its INSTANCE field, so the module is a singleton object and needs
    // no instance passed in.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideControllerDeviceRepository(api));
  }
}
