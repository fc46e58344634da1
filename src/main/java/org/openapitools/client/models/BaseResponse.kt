/*
 * Decodes a JSON body holding one required boolean field, ok.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse (

    @SerialName("ok")
    val ok: kotlin.Boolean

)
