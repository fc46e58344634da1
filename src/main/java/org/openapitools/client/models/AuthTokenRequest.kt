/*
 * Holds one required client name, serialized under the key client_name.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class AuthTokenRequest (

    @SerialName(value = "client_name")
    val clientName: kotlin.String

)
