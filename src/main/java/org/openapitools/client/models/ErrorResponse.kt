package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Стандартизованный ответ об ошибке
 *
 * @param `ok` Предсказуемое false для ошибок
 * @param `error` Машинный код ошибки
 * @param `errorUi` Ключ локализации для UI
 */
@Serializable

data class ErrorResponse (

    @SerialName(value = "ok")
    val `ok`: Boolean,

    @SerialName(value = "error")
    val `error`: String? = null,

    @SerialName(value = "error_ui")
    val `errorUi`: String? = null

)
