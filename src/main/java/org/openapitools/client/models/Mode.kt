package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "applied" and "can_be_applied" list the circuit ids; either may be omitted and stays null.
 */
@Serializable
data class Mode (

    @SerialName(value = "id")
    val id: kotlin.Int,

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "color")
    val color: kotlin.String,

    @SerialName(value = "applied")
    val applied: kotlin.collections.List<kotlin.Int>? = null,

    @SerialName(value = "can_be_applied")
    val canBeApplied: kotlin.collections.List<kotlin.Int>? = null

)
