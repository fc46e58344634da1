package com.tordavan.zont.widgets.domain.service

/**
 * Типизированный результат бизнес-операции.
 *
 * Используется `DeviceService.getDevices` / `DeviceService.getDevice` —
 * данные загружаются без пользовательского сообщения.
 * Для операций, где важно отобразить пользователю сообщение ("Режим активирован", "Команда выполнена"),
 * используется [DataMessageResponse].
 */
sealed class DataResponse<out T> {
    /**
     * Success holds the mapped data as is. An empty list from getDevices is still Success.
     */
    data class Success<T>(val data: T) : DataResponse<T>()
    /**
     * throwable is the exception from the API response, when one is present.
     */
    data class Error<T>(val message: String, val throwable: Throwable? = null) : DataResponse<T>()
}
