/*
 * Models a vehicle source as a serializable sealed choice between a command and an
 * integer-identified entity.
 */
package com.tordavan.zont.widgets.domain.models.presets.sources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class VehicleSource {
    /**
     * The serial names act as polymorphic type discriminators, so renaming them breaks decoding of
     * earlier encoded data.
     */
    @Serializable
    @SerialName("command")
    data class VehicleCommand(
        val command: CommandType
    ) : VehicleSource()

    @Serializable
    @SerialName("entity")
    data class VehicleEntity(
        val id: Int,
        val entity: EntityType
    ) : VehicleSource()
}
