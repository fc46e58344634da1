/*
 * Reads device state from the state API and provides the shared call helper that subclasses use
 * for control commands. Each public method supplies a request lambda plus accessors for the ok
 * flag, error texts and payload. call runs the request, wraps the result in a ResponseAdapter and
 * maps it to Success or Error, catching exceptions.
 */
package com.tordavan.zont.widgets.data.repository

import android.util.Log
import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.api.ResponseAdapter
import com.tordavan.zont.widgets.data.api.WidgetApiHolder
import org.openapitools.client.models.CommandResponse
import org.openapitools.client.models.Device
import org.openapitools.client.models.TriggerButtonRequest

open class DeviceRepository(
    protected val apiHolder: WidgetApiHolder
) {

    private var fields = listOf(
        "id",
        "name",
        "sensors",
        "guard_zones",
        "custom_controls",
        "heating_modes",
        "boiler_modes",
        "heating_circuits",
        "boiler_circuits",
        "car_state"
    )

    /**
     * One request fetches all listed ids; the response's devices list is the success value.
     */
    fun getDevices(devicesIds: List<Int>): ApiResponse<List<Device>> {
        return call(
            isOk = { it.ok },
            getError = { it.error },
            getErrorUi = { it.errorUi },
            extractOutput = { it.devices },
            request = { apiHolder.get().stateApi.getDevices(devicesIds) }
        )
    }

    fun getDevice(id: Int): ApiResponse<Device> {
        return call(
            isOk = { it.ok },
            getError = { it.error },
            getErrorUi = { it.errorUi },
            extractOutput = { it.device },
            request = { apiHolder.get().stateApi.getDevice(id) }
        )
    }

    /**
     * crossinline lets the bound API method be called inside the request lambda; extract is
     * noinline because it is passed on as call's extractOutput.
     */
    protected inline fun <T> callTriggerControl(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest,
        crossinline apiCall: (Int, Int, TriggerButtonRequest) -> CommandResponse,
        noinline extract: (CommandResponse) -> T?
    ): ApiResponse<T> {
        return call(
            isOk = { it.ok },
            getError = { it.error },
            getErrorUi = { it.errorUi },
            extractOutput = extract,
            request = { apiCall(deviceId, buttonId, request) }
        )
    }

    /**
     * Exceptions thrown by request or the accessors never escape: each one is logged and returned
     * as ApiResponse.Error(e).
     */
    protected fun <T, R> call(
        request: () -> T,
        isOk: (T) -> Boolean,
        getError: (T) -> String?,
        getErrorUi: (T) -> String?,
        extractOutput: (T) -> R?
    ): ApiResponse<R> {
        return try {
            val rawResponse = request()
            val response = ResponseAdapter(rawResponse, isOk, getError, getErrorUi)

            if (!response.ok) {
                Log.e(TAG, "API error: ${response.error} / ${response.errorUi}")
                // Prefers errorUi, then error, then a fixed fallback; for example, a null errorUi
                // and an error of "timeout" give Error("timeout").
                return ApiResponse.Error(
                    error = response.errorUi ?: response.error ?: "Неизвестная ошибка"
                )
            }

            val data = extractOutput(response.raw)
            // An ok response with a null payload still becomes an Error, so Success always carries
            // non-null data.
            if (data != null) {
                ApiResponse.Success(data)
            } else {
                ApiResponse.Error(error = "Не удалось получить данные")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during API call", e)
            ApiResponse.Error(e)
        }
    }

    companion object {
        const val TAG = "DeviceRepository"
    }
}
