/*
 * Holds an id's active flag under key a; a missing key decodes as false, but an explicit null
 * stays null.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("status")
@Serializable
data class StatusState(
    val id: Int,
    @SerialName("a")
    val active: Boolean? = false,
)
