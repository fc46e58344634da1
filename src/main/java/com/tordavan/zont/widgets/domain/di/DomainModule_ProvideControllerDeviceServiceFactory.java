package com.tordavan.zont.widgets.domain.di;

import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository;
import com.tordavan.zont.widgets.domain.service.ControllerDeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to DomainModule.INSTANCE.provideControllerDeviceService, so the module method, not
 * this class, decides which ControllerDeviceService is built.
 */
public final class DomainModule_ProvideControllerDeviceServiceFactory implements Factory<ControllerDeviceService> {
  private final Provider<ControllerDeviceRepository> deviceRepositoryProvider;

  public DomainModule_ProvideControllerDeviceServiceFactory(
      Provider<ControllerDeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public ControllerDeviceService get() {
    // The repository is fetched from its provider at each call.
    return provideControllerDeviceService(deviceRepositoryProvider.get());
  }

  public static DomainModule_ProvideControllerDeviceServiceFactory create(
      Provider<ControllerDeviceRepository> deviceRepositoryProvider) {
    return new DomainModule_ProvideControllerDeviceServiceFactory(deviceRepositoryProvider);
  }

  /**
   * Static entry point used when the repository is already at hand.
   */
  public static ControllerDeviceService provideControllerDeviceService(
      ControllerDeviceRepository deviceRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null service never enters the graph.
    return Preconditions.checkNotNullFromProvides(DomainModule.INSTANCE.provideControllerDeviceService(deviceRepository));
  }
}
