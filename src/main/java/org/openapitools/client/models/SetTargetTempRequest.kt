package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 设置目标温度请求
 * 
 * @param targetTemp 目标温度
 */
@Serializable
data class SetTargetTempRequest (
    @SerialName(value = "target_temp") val targetTemp: kotlin.Float
)

{
}
