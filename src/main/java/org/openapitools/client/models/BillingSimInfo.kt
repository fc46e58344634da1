package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* @param simPaidUntil SIM paid until date
*/
@Serializable
data class BillingSimInfo (

    @SerialName(value = "tariff")
    val tariff: kotlin.String? = null,

    /* SIM paid until date */
    @SerialName(value = "sim_paid_until")
    val simPaidUntil: kotlin.String? = null

)
