package com.tordavan.zont.widgets.domain.models.presets.preset

import kotlinx.serialization.Serializable

/**
 * Two-slot placement: the slots for the [compact] and the [expanded] layout.
 */
@Serializable
data class ShadeSlots<Slot>(
    val compact: List<Slot> = emptyList(),
    val expanded: List<Slot> = emptyList(),
)
