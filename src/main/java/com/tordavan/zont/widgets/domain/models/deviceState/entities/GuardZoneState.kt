/*
 * Holds one guard zone's id, GuardState and alarm flag, decoded from the short JSON keys id, s and
 * a.
 */
package com.tordavan.zont.widgets.domain.models.deviceState.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.openapitools.client.models.GuardState

/**
 * None of the three properties has a default, so JSON missing any key fails to decode.
 */
@Serializable
data class GuardZoneState(
    @SerialName("id"  ) val id: Int,
    @SerialName("s"   ) val state: GuardState,
    @SerialName("a"   ) val alarm: Boolean,
)
