/*
 * Reads autostart state flags; each one is false when the state itself is null.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import org.openapitools.client.models.AutoStartState

// VehicleState Extensions
internal val AutoStartState?.isActive: Boolean
    get() = this?.status in listOf(AutoStartState.Status.enabled, AutoStartState.Status.enabling)

/**
 * Both webasto statuses count as active.
 */
internal val AutoStartState?.isWebastoActive: Boolean
    get() = this?.status in listOf(AutoStartState.Status.webasto, AutoStartState.Status.webastoMinusConfirmed)

internal val AutoStartState?.isAvailable: Boolean
    get() = this?.available ?: false
