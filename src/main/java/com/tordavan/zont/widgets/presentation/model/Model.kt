/*
 * Gives presentation code one entry point for devices: getDevice reads a device through
 * DeviceService, and the two commander fields wrap the controller and vehicle services so callers
 * send commands through them.
 */
package com.tordavan.zont.widgets.presentation.model

import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.service.ControllerDeviceService
import com.tordavan.zont.widgets.domain.service.DataResponse
import com.tordavan.zont.widgets.domain.service.DeviceService
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService
import com.tordavan.zont.widgets.presentation.model.commander.ControllerDeviceCommander
import com.tordavan.zont.widgets.presentation.model.commander.VehicleDeviceCommander
import javax.inject.Inject

class Model @Inject constructor(
    private val deviceService: DeviceService,
    controllerDeviceService: ControllerDeviceService,
    vehicleDeviceService: VehicleDeviceService
) {
    /**
     * Each Model builds its own commanders, so each commander gets its own default IO scope from
     * DeviceCommander.
     */
    val controllerCommander = ControllerDeviceCommander(controllerDeviceService)
    val vehicleCommander = VehicleDeviceCommander(vehicleDeviceService)

    suspend fun getDevice(deviceId: Int): DerivedDevice? {
        // An Error response becomes null and its details are dropped, so callers cannot tell why
        // the fetch failed.
        return when (val response = deviceService.getDevice(deviceId)) {
            is DataResponse.Success -> response.data
            is DataResponse.Error -> null
        }
    }
}
