/*
 * Serializable request body whose optional target_state flag defaults to null when the caller
 * omits it.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TriggerButtonRequest (
    @SerialName("target_state")
    val targetState: Boolean? = null
)
