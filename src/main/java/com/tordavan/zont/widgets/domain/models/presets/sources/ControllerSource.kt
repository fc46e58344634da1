/*
 * Pairs a numeric id with an entity kind, serialized under the name entity.
 */
package com.tordavan.zont.widgets.domain.models.presets.sources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("entity")
data class ControllerSource(
    val id: Int,
    val entity: EntityType
)
