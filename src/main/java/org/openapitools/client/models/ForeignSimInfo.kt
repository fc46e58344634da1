package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Информация о симке, зарегистрированной в чужом аккаунте
 *
 * @param `limit` Дневной лимит (X за 24ч)
 */
@Serializable

data class ForeignSimInfo (

    @SerialName(value = "id")
    val `id`: kotlin.String? = null,

    @SerialName(value = "limit")
    val `limit`: kotlin.String? = null,

    @SerialName(value = "ussd")
    val `ussd`: kotlin.String? = null

)
