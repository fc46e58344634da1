package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param glass Цвет стекол
 * @param body Основной цвет кузова
 * @param font Шрифт надписей
 */

@Serializable

data class CarStateCarViewColor(

    /* Цвет стекол  */
    @SerialName(value = "glass") val glass: kotlin.String? = null,

    /* Основной цвет кузова  */
    @SerialName(value = "body") val body: kotlin.String? = null,

    /* Шрифт надписей  */
    @SerialName(value = "font") val font: kotlin.String? = null

)
