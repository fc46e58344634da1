package com.tordavan.zont.widgets.domain.service

/**
 * Типизированный результат бизнес-операции без данных.
 * Успех может содержать необязательное сообщение.
 */
sealed class PlainResponse {
    /**
     * message is null by default, so callers must handle a success with nothing to display.
     */
    data class Success(val message: String? = null) : PlainResponse()
    /**
     * An error always has text. throwable is optional.
     */
    data class Error(val message: String, val throwable: Throwable? = null) : PlainResponse()
}
