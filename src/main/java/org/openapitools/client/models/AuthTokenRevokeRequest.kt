/*
 * Holds a required list of token ID strings, serialized under the key token_ids.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class AuthTokenRevokeRequest (

    @SerialName(value = "token_ids")
    val tokenIds: kotlin.collections.List<kotlin.String>

)
