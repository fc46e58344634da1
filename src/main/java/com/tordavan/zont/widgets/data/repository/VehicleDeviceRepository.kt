/*
 * Runs vehicle commands synchronously through the call helper inherited from DeviceRepository.
 * Each method passes call a request, accessors for the response's ok flag, error and UI error, and
 * an extractor for the result. Most methods return the updated Device from the response, while
 * triggerButton drops it and returns Unit. The API object comes from WidgetApiHolder on every call
 * rather than being stored here.
 */
package com.tordavan.zont.widgets.data.repository

import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.api.WidgetApiHolder
import javax.inject.Inject
import org.openapitools.client.models.Device
import org.openapitools.client.models.EnableCommand
import org.openapitools.client.models.SetVehicleGuard
import org.openapitools.client.models.TriggerButtonRequest
import org.openapitools.client.models.VehicleStartupRequest

class VehicleDeviceRepository @Inject constructor(
    widgetApiHolder: WidgetApiHolder,
) : DeviceRepository(widgetApiHolder) {

    companion object {
        const val TAG = "VehicleDeviceRepository"
    }

    fun autostart(
        deviceId: Int,
        request: VehicleStartupRequest,
    ): ApiResponse<Device> = call(
        request = { apiHolder.get().vehicleApi.vehicleStartup(deviceId, request) },
        isOk = { it.ok },
        getError = { it.error },
        getErrorUi = { it.errorUi },
        extractOutput = { it.device },
    )

    fun siren(
        deviceId: Int,
        request: EnableCommand,
    ): ApiResponse<Device> = call(
        request = { apiHolder.get().vehicleApi.setSiren(deviceId, request) },
        isOk = { it.ok },
        getError = { it.error },
        getErrorUi = { it.errorUi },
        extractOutput = { it.device },
    )

    fun engineBlock(
        deviceId: Int,
        request: EnableCommand,
    ): ApiResponse<Device> = call(
        request = { apiHolder.get().vehicleApi.setEngineBlock(deviceId, request) },
        isOk = { it.ok },
        getError = { it.error },
        getErrorUi = { it.errorUi },
        extractOutput = { it.device },
    )

    fun triggerButton(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest,
    ): ApiResponse<Unit> = call(
        request = TriggerButtonControlCall(deviceId, buttonId, request, apiHolder.get().vehicleApi),
        isOk = { it.ok },
        getError = { it.error },
        getErrorUi = { it.errorUi },
        extractOutput = { },
    )

    fun triggerToggleButton(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest,
    ): ApiResponse<Device> = call(
        request = TriggerToggleButtonControlCall(deviceId, buttonId, request, apiHolder.get().vehicleApi),
        isOk = { it.ok },
        getError = { it.error },
        getErrorUi = { it.errorUi },
        extractOutput = { it.device },
    )

    fun setGuard(
        deviceId: Int,
        request: SetVehicleGuard,
    ): ApiResponse<Device> = call(
        request = { apiHolder.get().vehicleApi.setVehicleGuard(deviceId, request) },
        isOk = { it.ok },
        getError = { it.error },
        getErrorUi = { it.errorUi },
        extractOutput = { it.device },
    )
}
