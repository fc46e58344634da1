/*
 * Wraps an API call outcome as either Success carrying data or Error carrying an optional
 * exception and message, and every Error logs itself as soon as it is constructed.
 */
package com.tordavan.zont.widgets.data.api

import android.util.Log

/**
 * Обёртка результата API-запроса с типобезопасной обработкой успеха и ошибок.
 */
sealed class ApiResponse<out T> {
    data class Success<T>(val data: T) : ApiResponse<T>()
    data class Error(val exception: Throwable? = null, val error: String? = null) : ApiResponse<Nothing>() {
        init {
            Log.e("ApiResponse", "Error occurred: $error", exception)
        }
    }

    fun <T> ApiResponse<T>.handle(
        onSuccess: (T) -> Unit,
        onError: (String) -> Unit
    ) {
        // A null error message falls back to a fixed default text before it reaches onError.
        when (this) {
            is ApiResponse.Success -> onSuccess(data)
            is ApiResponse.Error -> onError(error ?: "Неизвестная ошибка")
        }
    }
}
