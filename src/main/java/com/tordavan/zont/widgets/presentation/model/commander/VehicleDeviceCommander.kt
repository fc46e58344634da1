package com.tordavan.zont.widgets.presentation.model.commander

import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.domain.service.DataMessageResponse
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand

import org.openapitools.client.models.EnableCommand
import org.openapitools.client.models.SetVehicleGuard
import org.openapitools.client.models.TriggerButtonRequest
import org.openapitools.client.models.VehicleStartupRequest

/**
 * Each method hands its command to execute() with one service call and forwards onStart as the
 * loading callback, so all vehicle commands share the same loading, success and error flow.
 */
class VehicleDeviceCommander(
    private val vehicleDeviceService: VehicleDeviceService
) : DeviceCommander() {

    /**
     * Only a delay start sends a time, fixed at 300; every other start command sends a null
     * time. Webasto and engine go through the same autostart endpoint but never set a time.
     */
    fun autostart(
        command: VehicleDeviceCommand.Start,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = { start ->
            vehicleDeviceService.autostart(
                deviceId = start.deviceId,
                request = VehicleStartupRequest(
                    command = start.startCommand,
                    time = if (start.startCommand == VehicleStartupRequest.Command.delay) 300 else null
                )
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    /**
     * Maps the boolean to a startup command: true asks for webasto, false sends disabled. Turning
     * webasto off therefore sends the same disabled command that engine() sends, so either call
     * can stop whatever autostart mode is running.
     */
    fun webasto(
        command: VehicleDeviceCommand.Webasto,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            vehicleDeviceService.autostart(
                deviceId = it.deviceId,
                request = VehicleStartupRequest(
                    command = if (it.state) VehicleStartupRequest.Command.webasto else VehicleStartupRequest.Command.disabled
                )
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    /**
     * Same mapping as webasto(): true asks for engine, false sends disabled through the autostart
     * endpoint.
     */
    fun engine(
        command: VehicleDeviceCommand.Engine,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            vehicleDeviceService.autostart(
                deviceId = it.deviceId,
                request = VehicleStartupRequest(
                    command = if (it.state) VehicleStartupRequest.Command.engine else VehicleStartupRequest.Command.disabled
                )
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    /**
     * The command's state is passed straight through as the enable flag; the same holds for
     * engineBlock() and guard().
     */
    fun siren(
        command: VehicleDeviceCommand.Siren,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            vehicleDeviceService.siren(
                it.deviceId,
                EnableCommand(it.state)
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    fun engineBlock(
        command: VehicleDeviceCommand.Block,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            vehicleDeviceService.engineBlock(
                it.deviceId,
                EnableCommand(it.state)
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    fun guard(
        command: VehicleDeviceCommand.Guard,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            vehicleDeviceService.setGuard(
                it.deviceId,
                SetVehicleGuard(it.state)
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    /**
     * Always sends targetState = true whatever the command holds, so this is a one-shot press with
     * no off state. Unlike the other commands its success carries Unit, not an updated VehicleDevice,
     * so callers get no new device state to show.
     */
    fun triggerButton(
        command: VehicleDeviceCommand.TriggerButton,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<Unit>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            vehicleDeviceService.triggerButton(
                it.deviceId,
                it.buttonId,
                TriggerButtonRequest(true)
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )

    /**
     * Sends targetState = !state, so the command flips the button: a button reported on
     * (state = true) is sent targetState = false. The state in the command must be the current
     * one, not the wanted one, or the button is left as it was.
     */
    fun triggerToggleButton(
        command: VehicleDeviceCommand.TriggerToggleButton,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<VehicleDevice>) -> Unit,
        onError: (String) -> Unit
    ) = execute(
        command = command,
        call = {
            // Requests the opposite of the button's current state
            vehicleDeviceService.triggerToggleButton(
                deviceId = it.deviceId,
                buttonId = it.buttonId,
                request = TriggerButtonRequest(targetState = !it.state)
            )
        },
        onStart = onStart,
        onSuccess = onSuccess,
        onError = onError
    )
}
