/*
 * Models a device reply that carries only a required ok flag and an optional device, with no error
 * fields.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class GetDeviceResponseSuccess (

    @SerialName(value = "ok")
    val ok: kotlin.Boolean,

    @SerialName(value = "device")
    val device: Device? = null

)
