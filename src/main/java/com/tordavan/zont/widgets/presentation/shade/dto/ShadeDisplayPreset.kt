/*
 * Defines the two serializable kinds of shade preset, for a controller and for a vehicle. Each
 * kind pairs its extra data, slots and actions with its own source type, so a preset cannot mix
 * controller and vehicle sources.
 */
package com.tordavan.zont.widgets.presentation.shade.dto

import com.tordavan.zont.widgets.domain.models.presets.Action
import com.tordavan.zont.widgets.domain.models.presets.preset.Preset
import com.tordavan.zont.widgets.domain.models.presets.preset.ShadeSlots
import com.tordavan.zont.widgets.presentation.dto.preset.DisplayPresetExtra
import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed and serializable, kotlinx.serialization can handle it
 * polymorphically and picks the subclass by its SerialName value.
 */
@Serializable
sealed class ShadeDisplayPreset : Preset {
    /**
     * Redeclaring Preset's members as abstract means each subclass must supply them as constructor
     * properties, so they are serialized.
     */
    abstract override val deviceId: Int
    abstract override val id: String
    abstract override val name: String

    /**
     * This name is written into the serialized form and read back to choose this subclass, so
     * changing it breaks decoding of data already saved.
     */
    @SerialName("controller")
    @Serializable
    data class Controller(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        val extra: DisplayPresetExtra.Heating,
        val slots: ShadeSlots<DisplaySlot<ControllerDisplaySource?>>,
        val actions: List<Action<ControllerDisplaySource?>>
    ) : ShadeDisplayPreset()

    /**
     * Unlike Controller, this variant takes Vehicle extra data. Its slot and action sources are
     * nullable, so an entry may have no source.
     */
    @SerialName("vehicle")
    @Serializable
    data class Vehicle(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        val extra: DisplayPresetExtra.Vehicle,
        val slots: ShadeSlots<DisplaySlot<VehicleDisplaySource?>>,
        val actions: List<Action<VehicleDisplaySource?>>
    ) : ShadeDisplayPreset()
}
