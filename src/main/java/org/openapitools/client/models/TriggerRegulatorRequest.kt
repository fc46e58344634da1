/*
 * Serializable request body with a required integer target_value; kotlinx decoding fails when the
 * field is missing.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TriggerRegulatorRequest (
    @SerialName("target_value")
    val targetValue: Int
)
