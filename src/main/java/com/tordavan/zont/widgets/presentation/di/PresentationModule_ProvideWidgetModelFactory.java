package com.tordavan.zont.widgets.presentation.di;

import com.tordavan.zont.widgets.domain.service.ControllerDeviceService;
import com.tordavan.zont.widgets.domain.service.DeviceService;
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService;
import com.tordavan.zont.widgets.presentation.model.Model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a Model through PresentationModule, taking the three device services in the order
 * device, vehicle, controller.
 */
public final class PresentationModule_ProvideWidgetModelFactory implements Factory<Model> {
  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<VehicleDeviceService> vehicleDeviceServiceProvider;

  private final Provider<ControllerDeviceService> controllerDeviceServiceProvider;

  public PresentationModule_ProvideWidgetModelFactory(
      Provider<DeviceService> deviceServiceProvider,
      Provider<VehicleDeviceService> vehicleDeviceServiceProvider,
      Provider<ControllerDeviceService> controllerDeviceServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
    this.vehicleDeviceServiceProvider = vehicleDeviceServiceProvider;
    this.controllerDeviceServiceProvider = controllerDeviceServiceProvider;
  }

  @Override
  public Model get() {
    // Resolves all three services on every get(), even if the module ignores some of them.
    return provideWidgetModel(deviceServiceProvider.get(), vehicleDeviceServiceProvider.get(), controllerDeviceServiceProvider.get());
  }

  public static PresentationModule_ProvideWidgetModelFactory create(
      Provider<DeviceService> deviceServiceProvider,
      Provider<VehicleDeviceService> vehicleDeviceServiceProvider,
      Provider<ControllerDeviceService> controllerDeviceServiceProvider) {
    return new PresentationModule_ProvideWidgetModelFactory(deviceServiceProvider, vehicleDeviceServiceProvider, controllerDeviceServiceProvider);
  }

  /**
   * The parameter order here differs from Model_Factory, which puts the controller service before
   * the vehicle service.
   */
  public static Model provideWidgetModel(DeviceService deviceService,
      VehicleDeviceService vehicleDeviceService,
      ControllerDeviceService controllerDeviceService) {
    // A null Model from the module method raises an exception here instead of propagating.
    return Preconditions.checkNotNullFromProvides(PresentationModule.INSTANCE.provideWidgetModel(deviceService, vehicleDeviceService, controllerDeviceService));
  }
}
