package org.openapitools.client.models

import kotlinx.serialization.Serializable

/**
 * Модель данных для описания регулятора.
 */
@Serializable
data class Regulator(
    val id: Int,
    val name: String,
    val value: Float?,
    val view: String? = null
)
