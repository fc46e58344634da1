/*
 * Models a reply holding an ok flag, an optional Device list and optional error texts under their
 * JSON keys.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only ok is required when decoding; absent keys become null.
 */
@Serializable
data class GetDevicesResponse (

    @SerialName("ok")
    val ok: kotlin.Boolean,

    @SerialName("devices")
    val devices: kotlin.collections.List<Device>? = null,

    @SerialName("error")
    val error: kotlin.String? = null,

    @SerialName("error_ui")
    val errorUi: kotlin.String? = null

)
