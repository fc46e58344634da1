/*
 * Describes one circuit's state as a serializable value and reuses the client's Circuit status and
 * type enums.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.openapitools.client.models.Circuit

/**
 * Short serial names keep the encoded form compact, and a missing s or t decodes as ok or
 * consumer.
 */
@Serializable
data class CircuitState(
    val id: Int,
    @SerialName("s")
    val status: Circuit.Status = Circuit.Status.ok,
    @SerialName("t")
    val type: Circuit.Type = Circuit.Type.consumer,
    @SerialName("a")
    val active: Boolean,
    @SerialName("at")
    val actualTemp: Float?,
    @SerialName("of")
    val isOff: Boolean,
    @SerialName("tt")
    val targetTemp: Float?,
    @SerialName("cm")
    val currentMode: Int?,
)
