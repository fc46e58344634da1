/*
 * Maps a car's status JSON object to and from Kotlin through kotlinx.serialization, with
 * SerialName tying snake_case keys to camelCase properties. Only position and address have
 * defaults, so they may be missing from the input.
 */
package org.openapitools.client.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because guard is marked Contextual, the Json instance needs a GuardState serializer registered
 * in its SerializersModule.
 */
@Serializable
data class CarState (

    @SerialName("engine_on")
    val engineOn: Boolean,

    val autostart: AutoStartState,

    @SerialName("engine_block")
    val engineBlock: Boolean,

    val siren: Boolean,

    @Contextual
    val guard: GuardState,

    @SerialName("door_front_left")
    val doorFrontLeft: Boolean,

    @SerialName("door_front_right")
    val doorFrontRight: Boolean,

    @SerialName("door_rear_left")
    val doorRearLeft: Boolean,

    @SerialName("door_rear_right")
    val doorRearRight: Boolean,

    val trunk: Boolean,

    val hood: Boolean,

    @SerialName("power_source")
    val powerSource: PowerSource?,

    @SerialName("car_view")
    val carView: CarStateCarView,

    val position: CarStatePosition? = null,

    val address: String? = null

) {

    /**
    * Values: main,battery
    */
    @Serializable
    enum class PowerSource(val value: kotlin.String) {
        /**
         * SerialName fixes the JSON text, so renaming a constant keeps its wire value.
         */
        @SerialName(value = "main") main("main"),
        @SerialName(value = "battery") battery("battery");
    }
}
