/*
 * Serializable toggle button state: an id plus an optional active flag.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Active is read from key "a"; a missing key gives false, while an explicit null stays null.
 */
@Serializable
data class ToggleButtonState(
    val id: Int,
    @SerialName("a") val active: Boolean? = false,
)
