/*
 * Holds a mode's id, its color as text and two optional integer lists read from keys a and ca.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys a and ca may be absent or null, and either way the list stays null, while id and c must be
 * present.
 */
@Serializable
data class ModeState(
    @SerialName("id"  ) val id: Int,
    @SerialName("c"   ) val color: String,
    @SerialName("a"   ) val applied: List<Int>? = null,
    @SerialName("ca"  ) val canBeApplied: List<Int>? = null,
)
