/*
 * Holds a button read from JSON: id and name must be present, while view defaults to null when its
 * key is missing.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Button (

    @SerialName(value = "id")
    val id: kotlin.Int,

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "view")
    val view: kotlin.String? = null

)
