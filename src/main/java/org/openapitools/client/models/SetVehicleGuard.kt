package org.openapitools.client.models

import kotlinx.serialization.Serializable

/**
 * 设防请求
 */
@Serializable

data class SetVehicleGuard (

    val enable: kotlin.Boolean

)
