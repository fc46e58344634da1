/*
 * Draws a whole widget for one screen preset. Both controller and vehicle presets go through
 * Preset, which gets the preset's online flag and the loading flag. Each slot is drawn by
 * HeatingSlot or VehicleSlot, and preview mode routes slots through PreviewSlots.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceTheme
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller.HeatingSlot
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle.VehicleSlot

/**
 * preview defaults to false, so a live widget is drawn by passing only preset and loading.
 */
@Composable
fun Widget(
    preset: ScreenDisplayPreset, loading: LoadingState, preview: Boolean = false
) {
    // Each preset kind picks its own slot renderer, and only vehicles get an address footer.
    when (preset) {
        is ScreenDisplayPreset.Controller -> Preset(
            preset = preset,
            online = preset.extra.online,
            isLoading = loading.isLoading
        ) {
            // In preview each slot gets a newly built LoadingState, so the caller's loading state
            // does not reach the slots.
            if (preview) PreviewSlots(preset.slots, {
                // it is the slot handed over by PreviewSlots.
                HeatingSlot(
                    preset.deviceId, it, LoadingState()
                )
            })
            else Slots(preset.slots) { slot ->
                HeatingSlot(preset.deviceId, slot, loading)
            }
        }

        is ScreenDisplayPreset.Vehicle -> Preset(
            preset = preset,
            online = preset.extra.online,
            isLoading = loading.isLoading,
            footer = {
                Text(
                    text = preset.extra.address,
                    style = TextStyle(color = GlanceTheme.colors.onBackground),
                    maxLines = 1
                )
            }) {
            // Only the live vehicle branch passes 80.dp to Slots; the preview and controller
            // branches pass no size.
            if (preview) PreviewSlots(preset.slots, {
                VehicleSlot(
                    preset.deviceId, it, LoadingState()
                )
            })
            else Slots(preset.slots, 80.dp, { slot ->
                VehicleSlot(preset.deviceId, slot, loading)
            })
        }
    }
}
