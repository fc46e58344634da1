package com.tordavan.zont.widgets.domain.di;

import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository;
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to DomainModule.INSTANCE.provideVehicleDeviceService, so the module method decides
 * which VehicleDeviceService is built.
 */
public final class DomainModule_ProvideVehicleDeviceServiceFactory implements Factory<VehicleDeviceService> {
  private final Provider<VehicleDeviceRepository> deviceRepositoryProvider;

  public DomainModule_ProvideVehicleDeviceServiceFactory(
      Provider<VehicleDeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public VehicleDeviceService get() {
    // The repository is fetched from its provider at each call.
    return provideVehicleDeviceService(deviceRepositoryProvider.get());
  }

  public static DomainModule_ProvideVehicleDeviceServiceFactory create(
      Provider<VehicleDeviceRepository> deviceRepositoryProvider) {
    return new DomainModule_ProvideVehicleDeviceServiceFactory(deviceRepositoryProvider);
  }

  /**
   * Static entry point used when the repository is already at hand.
   */
  public static VehicleDeviceService provideVehicleDeviceService(
      VehicleDeviceRepository deviceRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // service never reaches consumers.
    return Preconditions.checkNotNullFromProvides(DomainModule.INSTANCE.provideVehicleDeviceService(deviceRepository));
  }
}
