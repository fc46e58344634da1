package com.tordavan.zont.widgets.data.api

/**
 * Общий интерфейс для всех ответов от API, содержащих поле ok.
 */
interface ApiBaseResponse {
    /**
     * False means the call failed; error and errorUi then carry the reason, errorUi being the one
     * meant for display.
     */
    val ok: Boolean
    val error: String?
    val errorUi: String?
}
