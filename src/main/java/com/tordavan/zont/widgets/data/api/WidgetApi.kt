/*
 * Builds three generated API clients that share one OkHttpClient and one base host, and funnels
 * calls through safeCall, which turns responses and exceptions into ApiResponse values.
 */
package com.tordavan.zont.widgets.data.api

import android.util.Log
import okhttp3.OkHttpClient
import org.openapitools.client.apis.ControlApi
import org.openapitools.client.apis.StateApi
import org.openapitools.client.apis.ZTCApi
import javax.inject.Inject

/**
 * Обёртка вокруг OpenAPI-клиентов.
 */
class WidgetApi @Inject constructor(host: String?, widgetApiClient: OkHttpClient) {

    val controlApi: ControlApi = ControlApi(host ?: ControlApi.defaultBasePath, widgetApiClient)
    val vehicleApi: ZTCApi = ZTCApi(host ?: ZTCApi.defaultBasePath, widgetApiClient)
    val stateApi: StateApi = StateApi(host ?: StateApi.defaultBasePath, widgetApiClient)

    /**
     * The call's result must expose ok, error and errorUi, which ResponseAdapter can supply.
     * extractDto runs only on ok responses, and a null DTO is still reported as an Error.
     */
    fun <T : ApiBaseResponse, R> safeCall(
        logTag: String,
        call: () -> T,
        extractDto: (T) -> R?
    ): ApiResponse<R> {
        return try {
            val response = call()
            if (response.ok) {
                val dto = extractDto(response)
                if (dto != null) ApiResponse.Success(dto)
                else ApiResponse.Error(error = "Не удалось получить данные")
            } else {
                Log.e(logTag, "API error: ${response.error} / ${response.errorUi}")
                // Prefers the user-facing errorUi, then error, then a fixed default text.
                val errorMsg = response.errorUi ?: response.error ?: "Неизвестная ошибка"
                ApiResponse.Error(error = errorMsg)
            }
        } catch (e: Exception) {
            Log.e(logTag, "Exception during API call", e)
            ApiResponse.Error(exception = e)
        }
    }
}
