package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 设置防盗请求
 * 
 * @param enable 是否启用防盗
 * @param zoneId 设防区域ID
 */
@Serializable
data class SetGuardRequest (
    @SerialName(value = "enable") val enable: kotlin.Boolean,
    @SerialName(value = "zone_id") val zoneId: kotlin.Int? = null
)

{
}
