/*
 * Serializable record of an id, a label, a nullable flag and an optional view.
 */
package org.openapitools.client.models

import kotlinx.serialization.Serializable

@Serializable
data class ToggleButton(
    val id: Int,
    val name: StatusLabel,
    val active: Boolean?,
    val view: String? = null
)
