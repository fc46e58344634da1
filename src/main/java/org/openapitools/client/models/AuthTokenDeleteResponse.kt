package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Token deletion response
 *
 * @param ok 
 * @param count Number of deleted tokens
 */
@Serializable

data class AuthTokenDeleteResponse (

    @SerialName(value = "ok")
    val ok: kotlin.Boolean,

    /* Number of deleted tokens */
    @SerialName(value = "count")
    val count: kotlin.Int? = null

)
