/*
 * Carries five optional string fields mapped to JSON keys through kotlinx.serialization, with
 * sim_paid_until bound to simPaidUntil.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let a JSON object leave out any key and still decode.
 */
@Serializable
data class DeviceSimInfo(

    @SerialName(value = "id")
    val id: kotlin.String? = null,

    @SerialName(value = "limit")
    val limit: kotlin.String? = null,

    @SerialName(value = "ussd")
    val ussd: kotlin.String? = null,

    @SerialName(value = "tariff")
    val tariff: kotlin.String? = null,

    @SerialName(value = "sim_paid_until")
    val simPaidUntil: kotlin.String? = null

)
