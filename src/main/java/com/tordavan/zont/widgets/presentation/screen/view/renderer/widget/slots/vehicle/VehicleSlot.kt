/*
 * Picks the composable for one slot of a vehicle widget by the kind of its source. Command sources
 * take their pending flag from isCommandLoading for the source's own command, while buttons and
 * toggle buttons look it up by their id. The start slot receives that flag as loading, whereas the
 * other command slots receive its negation as enabled, so they stay clickable only while idle. A
 * null source draws the empty slot.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle

import androidx.compose.runtime.Composable

import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.EmptySlot
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.SensorSlot

@Composable
fun VehicleSlot(
    vehicleId: Int,
    slot: DisplaySlot<VehicleDisplaySource?>,
    loadingState: LoadingState,
) = when (val source = slot.source) {
        is VehicleDisplaySource.Command.Start -> VehicleStartSlot(
            vehicleId = vehicleId,
            available = source.available,
            isActive = source.isActive,
            webastoActive = source.isWebastoActive,
            until = source.until,
            loading = loadingState.isCommandLoading(source.command),
        )
        is VehicleDisplaySource.Command.Engine -> EngineSlot(
            originId = vehicleId,
            isActive = source.isActive,
            enabled = !loadingState.isCommandLoading(source.command),
        )
        is VehicleDisplaySource.Command.Webasto -> WebastoSlot(
            originId = vehicleId,
            isActive = source.isActive,
            enabled = !loadingState.isCommandLoading(source.command),
        )
        is VehicleDisplaySource.Command.EngineBlock -> EngineBlockSlot(
            originId = vehicleId,
            isActive = source.isActive,
            enabled = !loadingState.isCommandLoading(source.command),
        )
        is VehicleDisplaySource.Command.Siren -> SirenSlot(
            originId = vehicleId,
            isActive = source.isActive,
            enabled = !loadingState.isCommandLoading(source.command),
        )
        is VehicleDisplaySource.Command.Guard -> VehicleGuardSlot(
            originId = vehicleId,
            isActive = source.isActive,
            enabled = !loadingState.isCommandLoading(source.command),
        )
        is VehicleDisplaySource.Entity.Sensor -> source.sensor?.let {
            // A sensor, button or toggle source whose wrapped entity is null draws nothing at all,
            // not the empty slot.
            SensorSlot(it)
        }
        is VehicleDisplaySource.Entity.Button -> source.button?.let {
            // The pending state here is keyed by the button's id through isButtonLoading, not by a
            // command.
            VehicleButtonSlot(
                originId = vehicleId,
                button = it,
                enabled = !loadingState.isButtonLoading(id = it.id),
            )
        }
        is VehicleDisplaySource.Entity.ToggleButton -> source.toggleButton?.let {
            // Unlike the plain button, the toggle receives the pending flag unchanged, as loading.
            VehicleToggleButtonSlot(
                vehicleId = vehicleId,
                button = it,
                loading = loadingState.isToggleButtonLoading(id = it.id),
            )
        }
        null -> EmptySlot()
    }
