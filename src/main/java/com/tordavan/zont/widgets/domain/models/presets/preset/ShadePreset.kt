/*
 * Two serializable shade preset variants that differ only in whether their slots and actions use
 * vehicle or controller sources.
 */
package com.tordavan.zont.widgets.domain.models.presets.preset

import com.tordavan.zont.widgets.domain.models.presets.Action
import com.tordavan.zont.widgets.domain.models.presets.Slot
import com.tordavan.zont.widgets.domain.models.presets.sources.ControllerSource
import com.tordavan.zont.widgets.domain.models.presets.sources.VehicleSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded polymorphically: each subclass's SerialName is the discriminator that chooses the
 * variant.
 */
@Serializable
sealed class ShadePreset : Preset {
    /**
     * Absent slots or actions decode to an empty ShadeSlots or an empty list.
     */
    @Serializable
    @SerialName("vehicle")
    data class Vehicle(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        val slots: ShadeSlots<Slot<VehicleSource>> = ShadeSlots(),
        val actions: List<Action<VehicleSource>> = emptyList(),
    ) : ShadePreset()

    /**
     * Heating is written and read under the discriminator "controller", not its class name.
     */
    @Serializable
    @SerialName("controller")
    data class Heating(
        override val id: String,
        override val name: String,
        override val deviceId: Int,
        val slots: ShadeSlots<Slot<ControllerSource>> = ShadeSlots(),
        val actions: List<Action<ControllerSource>> = emptyList(),
    ) : ShadePreset()
}
