/*
 * Serializable record of a string id with a nullable, generic-typed source.
 */
package com.tordavan.zont.widgets.domain.models.presets

import kotlinx.serialization.Serializable

@Serializable
data class Action<Source>(
    val id: String,
    val source: Source?,
)
