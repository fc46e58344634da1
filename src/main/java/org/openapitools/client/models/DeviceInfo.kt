/*
 * Models one device record for kotlinx.serialization JSON, nesting its version details as a
 * DeviceInfoVersion object.
 */
package org.openapitools.client.models

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every key must be present when decoding; widget_type may hold null but cannot be omitted.
 */
@Serializable

data class DeviceInfo (

    @SerialName(value = "id") @Required val id: kotlin.String,

    @SerialName(value = "model") @Required val model: kotlin.String,

    @SerialName(value = "serial") @Required val serial: kotlin.String,

    @SerialName(value = "widget_type") @Required val widgetType: kotlin.String?,

    @SerialName(value = "version") @Required val version: DeviceInfoVersion

) {


}
