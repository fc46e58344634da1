package com.tordavan.zont.widgets.domain.service

/**
 * Типизированный результат бизнес-операции с message.
 * Используется для операций, которые возвращают данные + пользователь должен увидеть сообщение
 * (тумблеры, охрана, режимы — то, что важно отображать пользователю).
 */
sealed class DataMessageResponse<out T> {
    /**
     * Success always carries a non-null message, so every mutating controller call has text to
     * show the user.
     */
    data class Success<T>(val data: T, val message: String) : DataMessageResponse<T>()
    /**
     * Error inside ControllerDeviceService never sets throwable, because that wrapper passes only
     * the error text on.
     */
    data class Error<T>(val message: String, val throwable: Throwable? = null) : DataMessageResponse<T>()
}
