/*
 * Wraps a trigger-button request as a zero-argument function, so the captured device, button, body
 * and API are sent only when the function is invoked.
 */
package com.tordavan.zont.widgets.data.repository

import org.openapitools.client.apis.ZTCApi
import org.openapitools.client.models.CommandResponse
import org.openapitools.client.models.TriggerButtonRequest

class TriggerButtonControlCall(
    private val deviceId: Int,
    private val buttonId: Int,
    private val request: TriggerButtonRequest,
    private val api: ZTCApi,
) : () -> CommandResponse {
    override fun invoke(): CommandResponse {
        return api.triggerButton(deviceId, buttonId, request)
    }
}
