package com.tordavan.zont.widgets.domain.service;

import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds VehicleDeviceService by its constructor, apart from the DomainModule provider for the
 * same type.
 */
public final class VehicleDeviceService_Factory implements Factory<VehicleDeviceService> {
  private final Provider<VehicleDeviceRepository> repositoryProvider;

  public VehicleDeviceService_Factory(Provider<VehicleDeviceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VehicleDeviceService get() {
    // A new service instance is returned on each call.
    return newInstance(repositoryProvider.get());
  }

  public static VehicleDeviceService_Factory create(
      Provider<VehicleDeviceRepository> repositoryProvider) {
    return new VehicleDeviceService_Factory(repositoryProvider);
  }

  public static VehicleDeviceService newInstance(VehicleDeviceRepository repository) {
    return new VehicleDeviceService(repository);
  }
}
