/*
 * Holds a car view read from JSON: model is required, and the nested color defaults to null when
 * absent.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CarStateCarView (

    @SerialName(value = "model")
    val model: kotlin.String,

    @SerialName(value = "color")
    val color: CarStateCarViewColor? = null

)
