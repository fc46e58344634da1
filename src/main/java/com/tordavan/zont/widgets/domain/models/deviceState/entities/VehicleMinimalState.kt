/*
 * Holds a compact vehicle snapshot of engine, security, door and body flags, plus optional power
 * source, position and address, encoded through kotlinx.serialization under short keys.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.openapitools.client.models.AutoStartState
import org.openapitools.client.models.CarState
import org.openapitools.client.models.CarStatePosition
import org.openapitools.client.models.GuardState

/**
 * Each property is stored under its short SerialName, so changing one of those keys stops older
 * encoded data from decoding. Only "ps", "p" and "ad" have null defaults, so input may omit them,
 * while a missing key for any other property fails decoding.
 */
@Serializable
data class VehicleMinimalState(

    @SerialName("eo")
    val engineOn: Boolean,

    @SerialName("a")
    val autostart: AutoStartState,

    @SerialName("g")
    val guard: GuardState,

    @SerialName("eb")
    val engineBlock: Boolean,

    @SerialName("s")
    val siren: Boolean,

    @SerialName("dfl")
    val doorFrontLeft: Boolean,

    @SerialName("dfr")
    val doorFrontRight: Boolean,

    @SerialName("drl")
    val doorRearLeft: Boolean,

    @SerialName("drr")
    val doorRearRight: Boolean,

    @SerialName("t")
    val trunk: Boolean,

    @SerialName("h")
    val hood: Boolean,

    @SerialName("ps")
    val powerSource: CarState.PowerSource? = null,

    @SerialName("p")
    val position: CarStatePosition? = null,

    @SerialName("ad")
    val address: String? = null,
)
