/*
 * Models a device lookup reply, with a required ok flag plus optional device, error and error_ui
 * fields.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any absent optional JSON key decodes to its null default.
 */
@Serializable

data class GetDeviceResponse (

    @SerialName(value = "ok")
    val ok: kotlin.Boolean,

    @SerialName(value = "device")
    val device: Device? = null,

    @SerialName(value = "error")
    val error: kotlin.String? = null,

    @SerialName(value = "error_ui")
    val errorUi: kotlin.String? = null

)
