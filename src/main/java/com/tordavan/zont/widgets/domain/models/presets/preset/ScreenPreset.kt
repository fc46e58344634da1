/*
 * Defines the serializable screen presets: a sealed base that adds a theme to Preset, and two
 * variants that differ only in the source type of their slots. Through kotlinx.serialization, each
 * variant is tagged "controller" or "vehicle", so stored data decodes back to the matching
 * subclass.
 */
package com.tordavan.zont.widgets.domain.models.presets.preset

import com.tordavan.zont.widgets.domain.models.presets.Slot
import com.tordavan.zont.widgets.domain.models.presets.sources.ControllerSource
import com.tordavan.zont.widgets.domain.models.presets.sources.VehicleSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ScreenPreset : Preset {

    /**
     * Both variants default this to ScreenPresetTheme(), so input without a theme field still
     * decodes.
     */
    abstract val theme: ScreenPresetTheme

    /**
     * Slots default to an empty list and accept only ControllerSource.
     */
    @Serializable
    @SerialName("controller")
    data class Controller(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        override val theme: ScreenPresetTheme = ScreenPresetTheme(),
        val slots: List<Slot<ControllerSource>> = emptyList(),
    ) : ScreenPreset()

    /**
     * Same fields as Controller, but slot types keep vehicle and controller sources from mixing in
     * one preset.
     */
    @Serializable
    @SerialName("vehicle")
    data class Vehicle(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        override val theme: ScreenPresetTheme = ScreenPresetTheme(),
        val slots: List<Slot<VehicleSource>> = emptyList(),
    ) : ScreenPreset()
}
