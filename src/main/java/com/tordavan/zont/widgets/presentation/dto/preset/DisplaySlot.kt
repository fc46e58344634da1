/*
 * Serializable slot pairing a string id with a generically typed source.
 */
package com.tordavan.zont.widgets.presentation.dto.preset

import kotlinx.serialization.Serializable

@Serializable
data class DisplaySlot<Source>(
    val id: String,
    val source: Source
)
