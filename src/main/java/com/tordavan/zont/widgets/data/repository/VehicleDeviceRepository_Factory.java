package com.tordavan.zont.widgets.data.repository;

import com.tordavan.zont.widgets.data.api.WidgetApiHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new VehicleDeviceRepository on every get(); no instance is cached here, so any sharing
 * must come from the provider or the component's scope.
 */
public final class VehicleDeviceRepository_Factory implements Factory<VehicleDeviceRepository> {
  private final Provider<WidgetApiHolder> widgetApiHolderProvider;

  public VehicleDeviceRepository_Factory(Provider<WidgetApiHolder> widgetApiHolderProvider) {
    this.widgetApiHolderProvider = widgetApiHolderProvider;
  }

  @Override
  public VehicleDeviceRepository get() {
    // The provider is asked at each call, so the WidgetApiHolder lifetime is decided by its
    // binding.
    return newInstance(widgetApiHolderProvider.get());
  }

  public static VehicleDeviceRepository_Factory create(
      Provider<WidgetApiHolder> widgetApiHolderProvider) {
    return new VehicleDeviceRepository_Factory(widgetApiHolderProvider);
  }

  /**
   * Static constructor entry point so callers can build the repository without a factory instance.
   */
  public static VehicleDeviceRepository newInstance(WidgetApiHolder widgetApiHolder) {
    return new VehicleDeviceRepository(widgetApiHolder);
  }
}
