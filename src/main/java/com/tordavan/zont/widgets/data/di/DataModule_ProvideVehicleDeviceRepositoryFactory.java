package com.tordavan.zont.widgets.data.di;

import com.tordavan.zont.widgets.data.api.WidgetApiHolder;
import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"dagger.internal.codegen.ComponentProcessor","dagger.internal.codegen.binding.SourceFiles"})
public final class DataModule_ProvideVehicleDeviceRepositoryFactory implements Factory<VehicleDeviceRepository> {
  private final Provider<WidgetApiHolder> apiProvider;

  public DataModule_ProvideVehicleDeviceRepositoryFactory(Provider<WidgetApiHolder> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VehicleDeviceRepository get() {
    return provideVehicleDeviceRepository(apiProvider.get());
  }

  public static DataModule_ProvideVehicleDeviceRepositoryFactory create(Provider<WidgetApiHolder> apiProvider) {
    return new DataModule_ProvideVehicleDeviceRepositoryFactory(apiProvider);
  }

  // Fails fast with an exception when the module returns null, as required for a non-nullable
  // @Provides binding.
  public static VehicleDeviceRepository provideVehicleDeviceRepository(WidgetApiHolder api) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideVehicleDeviceRepository(api));
  }
}
