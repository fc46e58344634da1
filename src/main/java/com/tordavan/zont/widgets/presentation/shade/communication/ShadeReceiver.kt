/*
 * Routes broadcast intents to the injected ShadePresenter. Each intent goes through two
 * dispatches: first as a controller or vehicle device command, then as a widget command, so one
 * intent can reach both. Widget payloads arrive as JSON strings in extras. They are decoded with
 * the shared kotlinx Json instance from Serializer into ShadePreset, DerivedDevice or
 * DerivedDeviceState before the presenter receives them.
 */
package com.tordavan.zont.widgets.presentation.shade.communication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.presets.preset.ShadePreset
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.widget.UpdateWidgetCommand
import com.tordavan.zont.widgets.presentation.dto.commands.widget.WidgetCommand
import com.tordavan.zont.widgets.presentation.shade.ShadePresenter
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeWidgetCommand
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.builtins.ListSerializer
import org.openapitools.client.infrastructure.Serializer
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class ShadeReceiver : Hilt_ShadeReceiver() {
    companion object {
        private const val TAG = "ShadeReceiver"
    }

    @Inject
    lateinit var presenter: ShadePresenter

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // The generated Hilt base class injects presenter inside its onReceive, so this call must
        // come before any use of presenter or the lateinit property is still unset.
        super.onReceive(context, intent)

        Log.d(TAG, "Получен intent: $intent")

        // A null result here does not stop processing, because the widget dispatch below still
        // runs for the same intent.
        val deviceCommand = DeviceCommand.fromIntent(intent)

        when (deviceCommand) {
            is ControllerDeviceCommand -> {
                presenter.handleControllerCommand(deviceCommand)
            }

            is VehicleDeviceCommand -> {
                presenter.handleVehicleCommand(deviceCommand)
            }

            null -> {
                Log.i(TAG, "Не DeviceCommand")
            }
        }

        // InitWidgets carries a JSON array that is decoded as a list of presets, while
        // DisplayWidget carries a single preset object. HideWidget and DeleteOne both end in
        // deleteOne, using the widget id and the preset id respectively.
        when (val command = WidgetCommand.fromIntent(intent)) {
            is ShadeWidgetCommand.InitWidgets ->
                presenter.initWidgets(
                    Serializer.kotlinxSerializationJson.decodeFromString(ListSerializer(ShadePreset.serializer()), command.widgets),
                )
            is ShadeWidgetCommand.DisplayWidget ->
                presenter.displayWidget(Serializer.kotlinxSerializationJson.decodeFromString(ShadePreset.serializer(), command.widget))
            is ShadeWidgetCommand.HideWidget ->
                presenter.deleteOne(command.id)
            is ShadeWidgetCommand.DeleteOne ->
                presenter.deleteOne(command.presetId)
            is ShadeWidgetCommand.DeleteAll ->
                presenter.deleteAll()

            is UpdateWidgetCommand.RefreshDevice ->
                presenter.refreshDevice(Serializer.kotlinxSerializationJson.decodeFromString(DerivedDevice.serializer(), command.device))
            is UpdateWidgetCommand.ApplyDeviceState ->
                presenter.applyDeviceState(Serializer.kotlinxSerializationJson.decodeFromString(DerivedDeviceState.serializer(), command.deviceState))
            // A null result means no factory was registered for the action, or the factory found
            // its required string extra missing. A non-null WidgetCommand of any type not listed
            // above falls through to else and is only logged.
            null ->
                Log.i(TAG, "Получена неизвестная команда WidgetCommand (null)")
            else ->
                Log.i(TAG, "Получена другая команда WidgetCommand: $command")
        }
    }
}
