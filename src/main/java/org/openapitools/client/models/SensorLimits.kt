package org.openapitools.client.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Верхний и нижний пределы датчика.
 */
@Serializable
data class SensorLimits(
    @Contextual val high: BigDecimal? = null,
    @Contextual val low: BigDecimal? = null
)
