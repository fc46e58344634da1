/*
 * Serializable id-source pair whose source type, unlike Action's, is not marked nullable.
 */
package com.tordavan.zont.widgets.domain.models.presets

import kotlinx.serialization.Serializable

@Serializable
data class Slot<Source>(
    val id: String,
    val source: Source,
)
