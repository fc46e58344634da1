package org.openapitools.client.models

import org.openapitools.client.models.GuardState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "state" may be omitted and stays null; "alarm" must be present.
 */
@Serializable
data class GuardZone (

    @SerialName(value = "id")
    val id: kotlin.Int,

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "state")
    val state: GuardState? = null,

    @SerialName(value = "alarm")
    val alarm: kotlin.Boolean

)
