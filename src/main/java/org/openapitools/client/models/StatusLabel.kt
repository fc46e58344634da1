/*
 * Three required strings, with the two label fields read from and written to the snake_case keys
 * active_label and inactive_label.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StatusLabel(
    val name: String,
    @SerialName("active_label") val activeLabel: String,
    @SerialName("inactive_label") val inactiveLabel: String
)
