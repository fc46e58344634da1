/*
 * Refreshes a mode's applied and canBeApplied values from controller state and reads each as a
 * boolean flag.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ModeState
import org.openapitools.client.models.Mode

// Mode Extensions
internal fun Mode.applyState(deviceState: ControllerDeviceState, id: Int): Mode {
    // Unknown ids return the mode as is.
    val modeState: ModeState = deviceState.findMode(id) ?: return this

    return copy(
        applied = modeState.applied,
        canBeApplied = modeState.canBeApplied
    )
}

/**
 * Both null and empty count as not applied; the same rule holds for canBeApplied below.
 */
internal val Mode.isApplied: Boolean
    get() = applied?.isNotEmpty() ?: false

internal val Mode.isCanBeApplied: Boolean
    get() = canBeApplied?.isNotEmpty() ?: false
