package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Auth token list response
 *
 * @param ok 
 * @param authTokens 
 */
@Serializable

data class AuthTokenListResponse (

    @SerialName(value = "ok")
    val ok: kotlin.Boolean,

    @SerialName(value = "auth_tokens")
    val authTokens: kotlin.collections.List<TokenInfo>? = null

)
