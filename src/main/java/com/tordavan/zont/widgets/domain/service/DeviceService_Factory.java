package com.tordavan.zont.widgets.domain.service;

import com.tordavan.zont.widgets.data.repository.DeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds DeviceService by its constructor, apart from the DomainModule provider for the same type.
 */
public final class DeviceService_Factory implements Factory<DeviceService> {
  private final Provider<DeviceRepository> repositoryProvider;

  public DeviceService_Factory(Provider<DeviceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeviceService get() {
    // A new service instance is returned on each call.
    return newInstance(repositoryProvider.get());
  }

  public static DeviceService_Factory create(Provider<DeviceRepository> repositoryProvider) {
    return new DeviceService_Factory(repositoryProvider);
  }

  public static DeviceService newInstance(DeviceRepository repository) {
    return new DeviceService(repository);
  }
}
