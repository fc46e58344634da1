/*
 * Serializes one required boolean under JSON key enable, so decoding fails without it.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EnableCommand(

    @SerialName(value = "enable")
    val enable: kotlin.Boolean

)
