/*
 * Turns controller commands into ControllerDeviceService calls, each run through the inherited
 * execute so it happens on a background scope with a timeout. Every method has the same shape: the
 * command carries the ids, a lambda maps them onto one service call, and the three callbacks pass
 * straight through. Only the plain button press gets no updated ControllerDevice on success; the
 * other three hand the returned device to onSuccess.
 */
package com.tordavan.zont.widgets.presentation.model.commander

import com.tordavan.zont.widgets.domain.models.device.ControllerDevice
import com.tordavan.zont.widgets.domain.service.ControllerDeviceService
import com.tordavan.zont.widgets.domain.service.DataMessageResponse
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import org.openapitools.client.models.SetGuardRequest
import org.openapitools.client.models.TriggerButtonRequest

/**
 * Holds no state of its own apart from the service; ordering and cancellation come from the scope
 * in DeviceCommander.
 */
class ControllerDeviceCommander(
    private val controllerDeviceService: ControllerDeviceService
) : DeviceCommander() {
    /**
     * The command's modeId is sent as the heatingModeId, so the mode id must be one the service
     * accepts as a heating mode.
     */
    fun activateMode(
        command: ControllerDeviceCommand.ActivateMode,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<ControllerDevice>) -> Unit,
        onError: (String) -> Unit
    ) {
        // execute returns at once, so activateMode does not wait for the reply, and onStart and
        // the result callbacks run on the IO scope rather than the caller's thread.
        execute(
            command = command,
            call = { request ->
                controllerDeviceService.activateMode(
                    deviceId = request.deviceId,
                    heatingModeId = request.modeId
                )
            },
            onStart = onStart,
            onSuccess = onSuccess,
            onError = onError
        )
    }

    fun triggerButton(
        command: ControllerDeviceCommand.TriggerButton,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<Unit>) -> Unit,
        onError: (String) -> Unit
    ) {
        // A plain button press always sends targetState = true, and the reply is Unit, so no
        // updated device reaches onSuccess.
        execute(
            command = command,
            call = { request ->
                controllerDeviceService.triggerButton(
                    deviceId = request.deviceId,
                    buttonId = request.buttonId,
                    request = TriggerButtonRequest(targetState = true)
                )
            },
            onStart = onStart,
            onSuccess = onSuccess,
            onError = onError
        )
    }

    /**
     * The current state must come from the command, because the request is built from it and not
     * read back from the device first.
     */
    fun triggerToggleButton(
        command: ControllerDeviceCommand.TriggerToggleButton,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<ControllerDevice>) -> Unit,
        onError: (String) -> Unit
    ) {
        // The request inverts the command's current state: state true sends targetState = false,
        // and state false sends targetState = true.
        execute(
            command = command,
            call = { request ->
                controllerDeviceService.triggerToggleButton(
                    deviceId = request.deviceId,
                    buttonId = request.buttonId,
                    request = TriggerButtonRequest(targetState = !request.state)
                )
            },
            onStart = onStart,
            onSuccess = onSuccess,
            onError = onError
        )
    }

    /**
     * The command's enabled flag is wrapped in a SetGuardRequest for the one zone named by zoneId,
     * and onSuccess receives the device the service returns.
     */
    fun setGuard(
        command: ControllerDeviceCommand.SetGuard,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<ControllerDevice>) -> Unit,
        onError: (String) -> Unit
    ) {
        // A true enabled flag asks the service to arm the zone and a false one to disarm it, with
        // no inversion as in the toggle button.
        execute(
            command = command,
            call = { request ->
                controllerDeviceService.setGuard(
                    deviceId = request.deviceId,
                    zoneId = request.zoneId,
                    request = SetGuardRequest(request.enabled)
                )
            },
            onStart = onStart,
            onSuccess = onSuccess,
            onError = onError
        )
    }
}
