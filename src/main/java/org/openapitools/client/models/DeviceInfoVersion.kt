/*
 * Holds a device's optional hardware and software version strings.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null.
 */
@Serializable

data class DeviceInfoVersion (

    @SerialName(value = "hardware")
    val hardware: kotlin.String? = null,

    @SerialName(value = "software")
    val software: kotlin.String? = null

) {


}
