package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only ok is required with no default, so JSON lacking "ok" fails to deserialize; device, error
 * and errorUi default to null when absent.
 */
@Serializable
data class CommandResponse (
    /* True when the command was executed successfully. */
    @SerialName(value = "ok")
    val ok: Boolean,

    @SerialName(value = "device")

    val device: Device? = null,
    /* Error description. */
    @SerialName(value = "error")

    val error: kotlin.String? = null,
    /* Human-facing failure text. */
    @SerialName(value = "error_ui")

    val errorUi: kotlin.String? = null
)
