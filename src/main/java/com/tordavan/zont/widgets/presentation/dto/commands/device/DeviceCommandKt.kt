package com.tordavan.zont.widgets.presentation.dto.commands.device

import android.content.Intent
import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType

/**
 * A missing device id becomes -1 rather than failing.
 */
fun Intent.extractOrigin() = DeviceCommandOrigin(getIntExtra(DeviceCommand.DEVICE_ID, -1))

fun Intent.putOrigin(origin: DeviceCommandOrigin) = putExtra(DeviceCommand.DEVICE_ID, origin.deviceId)

/**
 * Vehicle and controller buttons map to the same EntityType. Commands without an entity id, such
 * as the vehicle ones below, give null.
 */
fun DeviceCommand.asEntity() : Pair<Int, EntityType>? = when(this) {
    is ControllerDeviceCommand.ActivateMode -> modeId to EntityType.MODE

    is VehicleDeviceCommand.TriggerToggleButton -> buttonId to EntityType.TOGGLE_BUTTON
    is ControllerDeviceCommand.TriggerToggleButton -> buttonId to EntityType.TOGGLE_BUTTON
    is VehicleDeviceCommand.TriggerButton -> buttonId to EntityType.BUTTON
    is ControllerDeviceCommand.TriggerButton -> buttonId to EntityType.BUTTON
    is ControllerDeviceCommand.SetGuard -> zoneId to EntityType.GUARD_ZONE

    else -> null
}

/**
 * Only vehicle commands carry a CommandType. Controller commands give null.
 */
fun DeviceCommand.asCommand() : CommandType? = when(this) {
    is VehicleDeviceCommand.Start -> command
    is VehicleDeviceCommand.Block -> command
    is VehicleDeviceCommand.Engine -> command
    is VehicleDeviceCommand.Guard -> command

    is VehicleDeviceCommand.Siren -> command
    is VehicleDeviceCommand.Webasto -> command

    else -> null
}
