package com.tordavan.zont.widgets.domain.service;

import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ControllerDeviceService by its constructor, apart from the DomainModule provider for the
 * same type.
 */
public final class ControllerDeviceService_Factory implements Factory<ControllerDeviceService> {
  private final Provider<ControllerDeviceRepository> repositoryProvider;

  public ControllerDeviceService_Factory(
      Provider<ControllerDeviceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ControllerDeviceService get() {
    // A new service instance is returned on each call.
    return newInstance(repositoryProvider.get());
  }

  public static ControllerDeviceService_Factory create(
      Provider<ControllerDeviceRepository> repositoryProvider) {
    return new ControllerDeviceService_Factory(repositoryProvider);
  }

  public static ControllerDeviceService newInstance(ControllerDeviceRepository repository) {
    return new ControllerDeviceService(repository);
  }
}
