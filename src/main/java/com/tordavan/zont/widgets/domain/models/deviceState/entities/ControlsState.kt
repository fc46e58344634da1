/*
 * Groups the serializable states of a device's toggle buttons and statuses.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both lists default to null, so either key may be absent when decoding.
 */
@Serializable
class ControlsState(
    @SerialName("tb")
    val toggleButtons: List<ToggleButtonState>? = null,
    @SerialName("ss")
    val statuses: List<StatusState>? = null,
)
