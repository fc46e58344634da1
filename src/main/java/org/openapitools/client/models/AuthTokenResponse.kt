/*
 * Holds a required ok flag and token strings that may be absent.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent token or token_id keys decode as null, but a missing ok fails decoding.
 */
@Serializable

data class AuthTokenResponse (

    val ok: kotlin.Boolean,

    val token: kotlin.String? = null,

    @SerialName(value = "token_id")
    val tokenId: kotlin.String? = null

)
