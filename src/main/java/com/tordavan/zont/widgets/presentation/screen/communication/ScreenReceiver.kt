/*
 * Routes broadcasts for a Glance home-screen widget to the presenter that owns its data. Removed
 * widget ids have their scheduled device work cancelled. Each other intent is tried as a device
 * command and then as a widget command. Widget commands carry JSON strings that are decoded into
 * domain or display models before the presenter call.
 */
package com.tordavan.zont.widgets.presentation.screen.communication

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

import com.tordavan.zont.widgets.data.serializer.JsonSerializer
import com.tordavan.zont.widgets.data.worker.DeviceWorker
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.presets.preset.ScreenPreset
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.widget.UpdateWidgetCommand
import com.tordavan.zont.widgets.presentation.dto.commands.widget.WidgetCommand
import com.tordavan.zont.widgets.presentation.screen.ScreenPresenter
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenWidgetCommand
import com.tordavan.zont.widgets.presentation.screen.view.ScreenWidgetView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Hilt generates the Hilt_ScreenReceiver base, which extends GlanceAppWidgetReceiver and fills the
 * injected fields when its onReceive runs.
 */
@AndroidEntryPoint(GlanceAppWidgetReceiver::class)
class ScreenReceiver : Hilt_ScreenReceiver() {
    /**
     * This Glance view renders every widget instance this receiver manages.
     */
    override val glanceAppWidget: GlanceAppWidget = ScreenWidgetView()

    @Inject lateinit var context: Context
    @Inject lateinit var presenter: ScreenPresenter

    /**
     * Each deleted id maps to its own worker tag, so only that widget's scheduled DeviceWorker job
     * is cancelled. An empty array cancels nothing.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        Log.d(TAG, "Widgets deleted: ${appWidgetIds.joinToString()}")
        appWidgetIds.forEach { widgetId ->
            DeviceWorker.unschedule(context, DeviceWorker.generateScreenWidgetTag(widgetId))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The call to super must come first. It performs Hilt injection, so presenter is ready
        // below. It also dispatches standard widget broadcasts, such as deletion to onDeleted.
        super.onReceive(context, intent)
        Log.d(TAG, "Получен intent: $intent")

        // Both parsers run on every intent, and neither result stops the other. An intent matching
        // neither logs one message from each block.
        when (val command = DeviceCommand.fromIntent(intent)) {
            is ControllerDeviceCommand -> presenter.handleControllerCommand(command)
            is VehicleDeviceCommand -> presenter.handleVehicleCommand(command)
            null -> Log.i(TAG, "Не DeviceCommand")
        }

        // Each branch decodes the command's JSON string into the model type its presenter method
        // expects.
        when (val command = WidgetCommand.fromIntent(intent)) {
            is ScreenWidgetCommand.SyncWidgetPreset -> {
                presenter.syncWidgetPreset(JsonSerializer.fromJson<ScreenPreset>(command.preset))
            }

            is ScreenWidgetCommand.CreateWidget -> {
                presenter.createWidget(JsonSerializer.fromJson<ScreenDisplayPreset>(command.preset))
            }

            is ScreenWidgetCommand.WidgetPinRequest -> {
                presenter.widgetPinRequest(JsonSerializer.fromJson<ScreenPreset>(command.preset))
            }

            is ScreenWidgetCommand.AttachPreset -> {
                // The decoded preset is bound to the widget id carried in the same command.
                presenter.attachPreset(JsonSerializer.fromJson<ScreenPreset>(command.preset), command.widgetId)
            }

            is ScreenWidgetCommand.DeleteOne -> {
                presenter.deleteOne(command.presetId)
            }

            is ScreenWidgetCommand.DeleteAll -> {
                presenter.deleteAll()
            }

            is UpdateWidgetCommand.RefreshDevice -> {
                presenter.refreshDevice(JsonSerializer.fromJson<DerivedDevice>(command.device))
            }

            is UpdateWidgetCommand.ApplyDeviceState -> {
                presenter.applyDeviceState(JsonSerializer.fromJson<DerivedDeviceState>(command.deviceState))
            }

            // A null result means the intent is not a widget command, while else catches
            // WidgetCommand subtypes that have no branch here.
            null -> Log.i(TAG, "Получена команда WidgetCommand, неизвестного типа")
            else -> Log.i(TAG, "Получена другая команда WidgetCommand: $command")
        }
    }

    companion object {
        private const val TAG = "ScreenReceiver"
    }
}
