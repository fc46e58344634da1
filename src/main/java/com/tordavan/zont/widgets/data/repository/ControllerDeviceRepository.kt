/*
 * Sends control commands to a device (activating a heating mode, pressing or toggling a button,
 * setting a guard zone). Each method hands a control API request and its response accessors to the
 * inherited call, which turns the outcome into an ApiResponse.
 */
package com.tordavan.zont.widgets.data.repository

import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.api.WidgetApiHolder
import javax.inject.Inject
import org.openapitools.client.models.ActivateHeatingModeRequest
import org.openapitools.client.models.Device
import org.openapitools.client.models.SetGuardRequest
import org.openapitools.client.models.TriggerButtonRequest

class ControllerDeviceRepository @Inject constructor(
    widgetApiHolder: WidgetApiHolder
) : DeviceRepository(widgetApiHolder) {

    /**
     * request defaults to null and is passed through unchanged; the updated Device from the
     * response becomes the success value.
     */
    fun activateMode(deviceId: Int, heatingModeId: Int, request: ActivateHeatingModeRequest? = null): ApiResponse<Device> {
        return call(
            isOk = { it.ok },
            getError = { it.error },
            getErrorUi = { it.errorUi },
            extractOutput = { it.device },
            request = { apiHolder.get().controlApi.activateHeatingMode(deviceId, heatingModeId, request) }
        )
    }

    fun triggerButton(deviceId: Int, buttonId: Int, request: TriggerButtonRequest): ApiResponse<Unit> {
        // Maps any ok response to Unit, so unlike triggerToggleButton this never fails because the
        // response lacks a device.
        return callTriggerControl(deviceId, buttonId, request, apiHolder.get().controlApi::triggerButton) { Unit }
    }

    fun triggerToggleButton(deviceId: Int, buttonId: Int, request: TriggerButtonRequest): ApiResponse<Device> {
        // Uses the same endpoint as triggerButton, but success needs the response's device; an ok
        // response without one yields the no-data error.
        return callTriggerControl(deviceId, buttonId, request, apiHolder.get().controlApi::triggerButton)  { it.device }
    }

    fun setGuard(deviceId: Int, guardZoneId: Int, request: SetGuardRequest): ApiResponse<Device> {
        return call(
            isOk = { it.ok },
            getError = { it.error },
            getErrorUi = { it.errorUi },
            extractOutput = { it.device },
            request = { apiHolder.get().controlApi.setGuard(deviceId, guardZoneId, request) }
        )
    }

    companion object {
        const val TAG = "HeatingDeviceRepository"
    }
}
