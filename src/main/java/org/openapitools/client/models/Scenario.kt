package org.openapitools.client.models

import kotlinx.serialization.Serializable

/**
 * Модель данных для описания сценария.
 */
@Serializable
data class Scenario(
    val id: Int,
    val name: String
)
