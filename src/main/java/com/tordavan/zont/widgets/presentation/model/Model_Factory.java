package com.tordavan.zont.widgets.presentation.model;

import com.tordavan.zont.widgets.domain.service.ControllerDeviceService;
import com.tordavan.zont.widgets.domain.service.DeviceService;
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a Model directly through its constructor, separate from the PresentationModule route;
 * which one is used depends on the component binding.
 */
public final class Model_Factory implements Factory<Model> {
  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<ControllerDeviceService> controllerDeviceServiceProvider;

  private final Provider<VehicleDeviceService> vehicleDeviceServiceProvider;

  public Model_Factory(Provider<DeviceService> deviceServiceProvider,
      Provider<ControllerDeviceService> controllerDeviceServiceProvider,
      Provider<VehicleDeviceService> vehicleDeviceServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.controllerDeviceServiceProvider = controllerDeviceServiceProvider;
    this.vehicleDeviceServiceProvider = vehicleDeviceServiceProvider;
  }

  @Override
  public Model get() {
    // Providers are read in the constructor's order: device, controller, then vehicle.
    return newInstance(deviceServiceProvider.get(), controllerDeviceServiceProvider.get(), vehicleDeviceServiceProvider.get());
  }

  public static Model_Factory create(Provider<DeviceService> deviceServiceProvider,
      Provider<ControllerDeviceService> controllerDeviceServiceProvider,
      Provider<VehicleDeviceService> vehicleDeviceServiceProvider) {
    return new Model_Factory(deviceServiceProvider, controllerDeviceServiceProvider, vehicleDeviceServiceProvider);
  }

  /**
   * Unlike the module factory, no null check is applied, since a constructor call cannot yield
   * null.
   */
  public static Model newInstance(DeviceService deviceService,
      ControllerDeviceService controllerDeviceService,
      VehicleDeviceService vehicleDeviceService) {
    return new Model(deviceService, controllerDeviceService, vehicleDeviceService);
  }
}
