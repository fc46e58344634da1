/*
 * Gives a status its display label and active flag, and overlays controller state onto it.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.StatusState
import org.openapitools.client.models.Status

// Status Extensions
internal fun Status.displayName(): String =
    if (isActive) name.activeLabel else name.inactiveLabel

/**
 * Null active counts as inactive, so displayName then picks name.inactiveLabel.
 */
internal val Status.isActive: Boolean
    get() = active == true

internal fun Status.applyState(deviceState: ControllerDeviceState, id: Int): Status {
    // Unmatched ids return the status unchanged; otherwise id and active come from the state.
    val statusState: StatusState = deviceState.findStatus(id) ?: return this

    return copy(
        id = statusState.id,
        active = statusState.active
    )
}
