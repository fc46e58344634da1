package com.tordavan.zont.widgets.domain.di;

import com.tordavan.zont.widgets.data.repository.DeviceRepository;
import com.tordavan.zont.widgets.domain.service.DeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to DomainModule.INSTANCE.provideDeviceService, so the module method decides which
 * DeviceService is built.
 */
public final class DomainModule_ProvideDeviceServiceFactory implements Factory<DeviceService> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  public DomainModule_ProvideDeviceServiceFactory(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DeviceService get() {
    // The repository is fetched from its provider at each call.
    return provideDeviceService(deviceRepositoryProvider.get());
  }

  public static DomainModule_ProvideDeviceServiceFactory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DomainModule_ProvideDeviceServiceFactory(deviceRepositoryProvider);
  }

  /**
   * Static entry point used when the repository is already at hand.
   */
  public static DeviceService provideDeviceService(DeviceRepository deviceRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null instead of
    // passing the null on.
    return Preconditions.checkNotNullFromProvides(DomainModule.INSTANCE.provideDeviceService(deviceRepository));
  }
}
