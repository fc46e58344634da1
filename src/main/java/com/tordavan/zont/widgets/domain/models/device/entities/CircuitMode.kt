/*
 * Serializable holder for a circuit mode's optional color string.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import kotlinx.serialization.Serializable

@Serializable
data class CircuitMode(
    val color: String?
)
