package org.openapitools.client.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Координаты X, Y на момент получения данных
 *
 * @param time Время, когда было получение данное местоположение
 */

@Serializable

data class CarStatePosition(

    @Contextual @SerialName(value = "x") val x: java.math.BigDecimal? = null,

    @Contextual @SerialName(value = "y") val y: java.math.BigDecimal? = null,

    /* Время, когда было получение данное местоположение  */
    @SerialName(value = "time") val time: kotlin.Int? = null

)
