/*
 * Models a reply with a required ok flag and an optional Device list that is null when absent.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDevicesResponseSuccess (

    @SerialName("ok")
    val ok: kotlin.Boolean,

    @SerialName("devices")
    val devices: kotlin.collections.List<Device>? = null

)
