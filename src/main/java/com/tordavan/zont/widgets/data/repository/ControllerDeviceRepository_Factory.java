package com.tordavan.zont.widgets.data.repository;

import com.tordavan.zont.widgets.data.api.WidgetApiHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ControllerDeviceRepository on every get(); no instance is cached here, so any
 * sharing must come from the provider or the component's scope.
 */
public final class ControllerDeviceRepository_Factory implements Factory<ControllerDeviceRepository> {
  private final Provider<WidgetApiHolder> widgetApiHolderProvider;

  public ControllerDeviceRepository_Factory(Provider<WidgetApiHolder> widgetApiHolderProvider) {
    this.widgetApiHolderProvider = widgetApiHolderProvider;
  }

  @Override
  public ControllerDeviceRepository get() {
    // The provider is asked at each call, so a fresh or scoped WidgetApiHolder comes from the
    // binding, not from this factory.
    return newInstance(widgetApiHolderProvider.get());
  }

  public static ControllerDeviceRepository_Factory create(
      Provider<WidgetApiHolder> widgetApiHolderProvider) {
    return new ControllerDeviceRepository_Factory(widgetApiHolderProvider);
  }

  /**
   * Static constructor entry point so callers can build the repository without a factory instance.
   */
  public static ControllerDeviceRepository newInstance(WidgetApiHolder widgetApiHolder) {
    return new ControllerDeviceRepository(widgetApiHolder);
  }
}
