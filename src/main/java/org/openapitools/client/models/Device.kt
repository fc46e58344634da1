/*
 * Holds one device decoded from JSON: its identity and online flag, plus optional SIM details,
 * guard zones, sensors, circuits, modes, controls, car state and device info, each read from a
 * snake_case key.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The plugin-generated serializer requires id, name and online and fails decoding when one is
 * absent, while the other properties default to null when their keys are missing.
 */
@Serializable

data class Device (

    @SerialName(value = "id")
    val id: kotlin.Int,

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "online")
    val online: kotlin.Boolean,

    @SerialName(value = "sim_info")
    val simInfo: DeviceSimInfo? = null,

    @SerialName(value = "guard_zones")
    val guardZones: kotlin.collections.List<GuardZone>? = null,

    @SerialName(value = "sensors")
    val sensors: kotlin.collections.List<Sensor>? = null,

    @SerialName(value = "circuits")
    val circuits: kotlin.collections.List<Circuit>? = null,

    @SerialName(value = "modes")
    val modes: kotlin.collections.List<Mode>? = null,

    @SerialName(value = "controls")
    val controls: Controls? = null,

    @SerialName(value = "car_state")
    val carState: CarState? = null,

    @SerialName(value = "device_info")
    val deviceInfo: DeviceInfo? = null

) {


}
