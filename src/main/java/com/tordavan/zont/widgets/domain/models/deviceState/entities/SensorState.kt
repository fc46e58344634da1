/*
 * Holds one sensor's reading by id, with one-letter JSON keys; any key left out decodes as null.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.openapitools.client.models.Sensor
import java.math.BigDecimal

@Serializable
data class SensorState(
    val id: Int,
    @SerialName("s")
    val status: Sensor.Status? = null,
    @SerialName("v")
    val value: Float? = null,
    @SerialName("t")
    val triggered: Boolean? = null,
    @SerialName("b")
    @Contextual
    val battery: BigDecimal? = null,
    @SerialName("r")
    val rssi: Float? = null,
)
