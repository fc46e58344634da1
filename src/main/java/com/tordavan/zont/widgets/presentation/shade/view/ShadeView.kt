package com.tordavan.zont.widgets.presentation.shade.view

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource
import com.tordavan.zont.widgets.presentation.shade.communication.ShadeReceiver
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeDisplayPreset
import com.tordavan.zont.widgets.presentation.shade.view.builder.actions.ActionSlot
import com.tordavan.zont.widgets.presentation.shade.view.builder.slots.SensorSlot
import com.tordavan.zont.widgets.presentation.shade.view.builder.slots.controller.GuardZoneSlot
import com.tordavan.zont.widgets.presentation.shade.view.builder.slots.controller.StatusSlot
import com.tordavan.zont.widgets.presentation.shade.view.builder.slots.vehicle.VehicleCommandSlot
import com.tordavan.zont.widgets.presentation.shared.lib.PendingIntentBuilder

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * Builds the shade notification of a preset: its compact and expanded slots from the slot
 * builders, and its actions as notification actions. Taps go to ShadeReceiver.
 */
class ShadeView @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * One builder targets ShadeReceiver and is shared by every slot and action that sends taps.
     */
    private val intentBuilder = PendingIntentBuilder(context, ShadeReceiver::class.java)
    private val sensorSlot = SensorSlot(context)
    private val guardZoneSlot = GuardZoneSlot(context, intentBuilder)
    private val statusSlot = StatusSlot(context)
    private val vehicleCommandSlot = VehicleCommandSlot(context, intentBuilder)
    private val actionSlot = ActionSlot(intentBuilder)

    /**
     * Builds a new notification on each call. Ongoing and alert-once let repeated posts under one
     * id replace it without sounding again.
     */
    fun buildWidget(preset: ShadeDisplayPreset, loading: LoadingState, channelId: String): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.zont_statusbar_24)
            .setContentTitle(preset.name)
            .setSubText(preset.name)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)

        when (preset) {
            is ShadeDisplayPreset.Controller -> {
                // mapNotNull drops sources that have no shade slot, so the container holds only
                // real slots with no gaps.
                builder.setCustomContentView(slots(R.layout.heating_compact, R.id.compact_slots,
                    preset.slots.compact.mapNotNull { controllerSlot(preset.deviceId, it.source, loading, true) }))
                builder.setCustomBigContentView(slots(R.layout.heating_expanded, R.id.expanded_slots,
                    preset.slots.expanded.mapNotNull { controllerSlot(preset.deviceId, it.source, loading, false) }))
                // Actions for which actionSlot returns null are not added.
                preset.actions.forEach { action -> actionSlot.render(action, preset.deviceId)?.let(builder::addAction) }
            }
            is ShadeDisplayPreset.Vehicle -> {
                builder.setCustomContentView(slots(R.layout.vehicle_compact, R.id.compact_slots,
                    preset.slots.compact.mapNotNull { vehicleSlot(preset.deviceId, it.source, loading, true) }))
                // Only the vehicle's expanded view sets the address text.
                builder.setCustomBigContentView(slots(R.layout.vehicle_expanded, R.id.expanded_slots,
                    preset.slots.expanded.mapNotNull { vehicleSlot(preset.deviceId, it.source, loading, false) })
                    .apply { setTextViewText(R.id.address, preset.extra.address) })
                preset.actions.forEach { action -> actionSlot.render(action, preset.deviceId)?.let(builder::addAction) }
            }
        }
        return builder.build()
    }

    /**
     * removeAllViews clears whatever the layout already holds in the container, so only the given
     * slots show, in list order.
     */
    private fun slots(layout: Int, container: Int, slots: List<RemoteViews>) =
        RemoteViews(context.packageName, layout).apply {
            removeAllViews(container)
            slots.forEach { addView(container, it) }
        }

    /**
     * Buttons, toggles and modes are shown as actions, and circuits have no shade slot.
     */
    private fun controllerSlot(
        deviceId: Int, source: ControllerDisplaySource?, loading: LoadingState, compact: Boolean,
    ): RemoteViews? = when (source) {
        is ControllerDisplaySource.Sensor -> source.sensor?.let {
            // A sensor source that carries no sensor gives no slot.
            if (compact) sensorSlot.renderCompact(it) else sensorSlot.renderExpanded(it)
        }
        is ControllerDisplaySource.GuardZone -> source.guardZone?.let {
            // Loading is tracked per guard-zone id, so only a zone with a pending command shows as
            // loading.
            val zoneLoading = loading.isGuardZoneLoading(it.id)
            if (compact) guardZoneSlot.renderCompact(deviceId, it, zoneLoading)
            else guardZoneSlot.renderExpanded(deviceId, it, zoneLoading)
        }
        is ControllerDisplaySource.Status -> source.status?.let { statusSlot.renderExpanded(it) }
        else -> null
    }

    /**
     * Command slots render the same way in both views, so only sensors use compact. Any other
     * source gives no slot.
     */
    private fun vehicleSlot(
        deviceId: Int, source: VehicleDisplaySource?, loading: LoadingState, compact: Boolean,
    ): RemoteViews? = when (source) {
        is VehicleDisplaySource.Entity.Sensor -> source.sensor?.let {
            if (compact) sensorSlot.renderCompact(it) else sensorSlot.renderExpanded(it)
        }
        is VehicleDisplaySource.Command.Start ->
            vehicleCommandSlot.renderStart(deviceId, source, loading.isCommandLoading(source.command))
        is VehicleDisplaySource.Command.Engine ->
            vehicleCommandSlot.renderEngine(deviceId, source, loading.isCommandLoading(source.command))
        is VehicleDisplaySource.Command.Webasto ->
            vehicleCommandSlot.renderWebasto(deviceId, source, loading.isCommandLoading(source.command))
        is VehicleDisplaySource.Command.Guard ->
            vehicleCommandSlot.renderGuard(deviceId, source, loading.isCommandLoading(source.command))
        is VehicleDisplaySource.Command.Siren ->
            vehicleCommandSlot.renderSiren(deviceId, source, loading.isCommandLoading(source.command))
        else -> null
    }
}
