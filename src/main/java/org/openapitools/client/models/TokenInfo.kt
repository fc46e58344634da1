/*
 * Serializable record of a token id, two Int fields and a client name, with SerialName renaming
 * three encoded keys.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenInfo(
    @SerialName("token_id")
    val tokenId: String,
    
    val created: Int,
    
    @SerialName("last_used")
    val lastUsed: Int,
    
    @SerialName("client_name")
    val clientName: String
)
