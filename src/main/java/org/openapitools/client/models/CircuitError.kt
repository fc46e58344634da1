/*
 * Models a circuit error read from JSON; if the oem or text key is missing, that field stays null.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CircuitError (
    @SerialName(value = "oem")

    val oem: kotlin.String? = null,
    @SerialName(value = "text")

    val text: kotlin.String? = null
)
