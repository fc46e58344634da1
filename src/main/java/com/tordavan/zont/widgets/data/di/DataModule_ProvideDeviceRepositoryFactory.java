package com.tordavan.zont.widgets.data.di;

import com.tordavan.zont.widgets.data.api.WidgetApiHolder;
import com.tordavan.zont.widgets.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideDeviceRepositoryFactory implements Factory<DeviceRepository> {
  private final Provider<WidgetApiHolder> apiProvider;

  public DataModule_ProvideDeviceRepositoryFactory(Provider<WidgetApiHolder> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DeviceRepository get() {
    return provideDeviceRepository(apiProvider.get());
  }

  public static DataModule_ProvideDeviceRepositoryFactory create(Provider<WidgetApiHolder> apiProvider) {
    return new DataModule_ProvideDeviceRepositoryFactory(apiProvider);
  }

  // A null from the module method fails here with an exception, not later at the use site.
  public static DeviceRepository provideDeviceRepository(WidgetApiHolder api) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDeviceRepository(api));
  }
}
