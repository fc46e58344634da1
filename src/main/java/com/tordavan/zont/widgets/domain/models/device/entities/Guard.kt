/*
 * Updates a guard zone from controller state and classifies guard states, counting transitional
 * states with their target: enabling as enabled, disabling as disabled.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.GuardZoneState
import org.openapitools.client.models.GuardState
import org.openapitools.client.models.GuardZone

// Guard Extensions
internal fun GuardZone.applyState(deviceState: ControllerDeviceState, id: Int): GuardZone {
    // Missing zone state leaves the zone untouched; a found state overwrites id, state and alarm.
    val guardZoneState: GuardZoneState = deviceState.findGuardZone(id) ?: return this

    return copy(
        id = guardZoneState.id,
        state = guardZoneState.state,
        alarm = guardZoneState.alarm
    )
}

/**
 * A null receiver matches neither list, so both flags are false.
 */
internal val GuardState?.isEnabled: Boolean
    get() = this in listOf(GuardState.enabled, GuardState.enabling)

internal val GuardState?.isDisabled: Boolean
    get() = this in listOf(GuardState.disabled, GuardState.disabling)
