/*
 * Makes the same deferred triggerButton call as TriggerButtonControlCall; VehicleDeviceRepository
 * uses it for toggle buttons and returns the device read from the CommandResponse.
 */
package com.tordavan.zont.widgets.data.repository

import org.openapitools.client.apis.ZTCApi
import org.openapitools.client.models.CommandResponse
import org.openapitools.client.models.TriggerButtonRequest

class TriggerToggleButtonControlCall(
    private val deviceId: Int,
    private val buttonId: Int,
    private val request: TriggerButtonRequest,
    private val api: ZTCApi,
) : () -> CommandResponse {
    override fun invoke(): CommandResponse {
        return api.triggerButton(deviceId, buttonId, request)
    }
}
