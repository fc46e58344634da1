/*
 * Holds the target device's id, which is carried as the device_id extra.
 */
package com.tordavan.zont.widgets.presentation.dto.commands.device

data class DeviceCommandOrigin(
    val deviceId: Int,
)
