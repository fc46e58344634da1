/*
 * Serializable status record nesting a StatusLabel; a missing view decodes as null.
 */
package org.openapitools.client.models

import kotlinx.serialization.Serializable

@Serializable
data class Status(
    val id: Int,
    val name: StatusLabel,
    val active: Boolean?,
    val view: String? = null
)
