package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 
 *
 * @param circuitId Control circuit identifier
 */
@Serializable

data class ActivateHeatingModeRequest (

    /* Control circuit identifier */
    @SerialName(value = "circuit_id")
    val circuitId: kotlin.Int? = null

)
