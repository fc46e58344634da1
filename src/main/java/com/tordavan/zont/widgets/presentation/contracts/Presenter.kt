/*
 * Runs a shared command flow for device presenters: subclasses define how a device or state is
 * shown and how sent, success and error events are reflected, while this class sends controller
 * and vehicle commands to the matching commander in the model. Each handle method picks a
 * commander function by command subtype and passes it to executeCommand, which gives the commander
 * the command plus three callbacks. On success the update lambda reports the returned device to
 * onCommandSuccess, then the response message is shown; on error the message is shown and
 * onCommandError follows.
 */
package com.tordavan.zont.widgets.presentation.contracts

import android.content.Context

import com.tordavan.zont.widgets.data.services.Notifier
import com.tordavan.zont.widgets.data.worker.DeviceWorker
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.service.DataMessageResponse
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.model.Model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class Presenter(
    protected val context: Context,
    protected val notifier: Notifier,
    protected val model: Model,
) {
    /**
     * Built once per presenter on the IO dispatcher for subclasses to launch background work;
     * nothing in this class launches on it.
     */
    protected val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    abstract fun refreshDevice(device: DerivedDevice)

    abstract fun applyDeviceState(deviceState: DerivedDeviceState)

    abstract fun onCommandSent(command: DeviceCommand)

    abstract fun onCommandSuccess(device: DerivedDevice?, command: DeviceCommand)

    abstract fun onCommandError(command: DeviceCommand)

    /**
     * Returns whatever the model gives, showing a failure message through the notifier first when
     * that is null, so callers need no message of their own.
     */
    suspend fun getDevice(deviceId: Int): DerivedDevice? {
        val device = model.getDevice(deviceId)

        if (device == null) {
            notifier.show("Не удалось получить устройство")
            return null
        }

        return device
    }

    /**
     * The function reference chosen per subtype also fixes R, the type of response.data passed to
     * onCommandSuccess.
     */
    fun handleControllerCommand(command: ControllerDeviceCommand) {
        val commander = model.controllerCommander

        when (command) {
            is ControllerDeviceCommand.ActivateMode ->
                executeCommand(command, commander::activateMode) { response ->
                    onCommandSuccess(response.data, command)
                }

            is ControllerDeviceCommand.TriggerToggleButton ->
                executeCommand(command, commander::triggerToggleButton) { response ->
                    onCommandSuccess(response.data, command)
                }

            is ControllerDeviceCommand.SetGuard ->
                executeCommand(command, commander::setGuard) { response ->
                    onCommandSuccess(response.data, command)
                }

            is ControllerDeviceCommand.TriggerButton ->
                executeCommand(command, commander::triggerButton) {
                    // The response is ignored for button triggers, so onCommandSuccess gets a null
                    // device and must handle that case.
                    onCommandSuccess(null, command)
                }
        }
    }

    fun handleVehicleCommand(command: VehicleDeviceCommand) {
        val commander = model.vehicleCommander

        when (command) {
            is VehicleDeviceCommand.Start ->
                executeCommand(command, commander::autostart) { response ->
                    onCommandSuccess(response.data, command)
                    // Inside this lambda, this is the enclosing Presenter. The schedule runs after
                    // onCommandSuccess, so the presenter shows the new device before any worker is
                    // queued.
                    handleVehicleCommandSchedule(this, response.data)
                }

            is VehicleDeviceCommand.Block ->
                executeCommand(command, commander::engineBlock) { response ->
                    onCommandSuccess(response.data, command)
                }

            is VehicleDeviceCommand.Engine ->
                executeCommand(command, commander::engine) { response ->
                    onCommandSuccess(response.data, command)
                    // Same follow-up as for Start: a returned autostart end time queues a refresh.
                    handleVehicleCommandSchedule(this, response.data)
                }

            is VehicleDeviceCommand.Guard ->
                executeCommand(command, commander::guard) { response ->
                    onCommandSuccess(response.data, command)
                }

            is VehicleDeviceCommand.Siren ->
                executeCommand(command, commander::siren) { response ->
                    onCommandSuccess(response.data, command)
                }

            is VehicleDeviceCommand.TriggerButton ->
                executeCommand(command, commander::triggerButton) {
                    onCommandSuccess(null, command)
                }

            is VehicleDeviceCommand.TriggerToggleButton ->
                executeCommand(command, commander::triggerToggleButton) { response ->
                    onCommandSuccess(response.data, command)
                }

            is VehicleDeviceCommand.Webasto ->
                executeCommand(command, commander::webasto) { response ->
                    onCommandSuccess(response.data, command)
                    // Webasto responses are checked for an autostart end time in the same way.
                    handleVehicleCommandSchedule(this, response.data)
                }
        }
    }

    // Schedules a refresh of the vehicle when its autostart reports an end time.
    private fun handleVehicleCommandSchedule(
        presenter: Presenter,
        device: VehicleDevice,
    ) {
        val deviceId = device.id
        // Any null link in carState, autostart or until means no refresh is scheduled.
        val until = device.carState?.autostart?.until

        if (until != null) {
            DeviceWorker.scheduleVehicle(presenter.context, deviceId, until)
        }
    }

    // Runs a commander call, wiring the sent, success and error callbacks to the presenter.
    private fun <C : DeviceCommand, R> executeCommand(
        command: C,
        block: (
            C,
            onSend: () -> Unit,
            onSuccess: suspend (DataMessageResponse.Success<R>) -> Unit,
            onError: (message: String) -> Unit,
        ) -> Unit,
        update: suspend (DataMessageResponse.Success<R>) -> Unit,
    ) {
        // When and whether each callback fires is decided by the commander function. Only the
        // command is forwarded to it.
        block(
            command,
            { onCommandSent(command) },
            { response ->
                update(response)
                // Shown after update finishes, so the success message appears once the presenter
                // has applied the new device.
                notifier.show(response.message)
            },
            { message ->
                notifier.show(message)
                // The notifier shows the error text before onCommandError runs.
                onCommandError(command)
            },
        )
    }
}
