package com.tordavan.zont.widgets.data.api

/**
 * Универсальный адаптер для OpenAPI-ответов для стандартизации обработки ошибок и унификации интерфейсов.
 */
class ResponseAdapter<T>(
    private val delegate: T,
    private val isOk: (T) -> Boolean,
    private val getError: (T) -> String?,
    private val getErrorUi: (T) -> String?
) : ApiBaseResponse {
    /**
     * Each property reads the wrapped response on every access; nothing is cached.
     */
    override val ok: Boolean get() = isOk(delegate)
    override val error: String? get() = getError(delegate)
    override val errorUi: String? get() = getErrorUi(delegate)
    val raw: T get() = delegate
}
