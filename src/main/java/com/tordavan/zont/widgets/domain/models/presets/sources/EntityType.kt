/*
 * Lists the entity kinds that a ControllerSource can point to, each mapped to a lowercase
 * serialized name.
 */
package com.tordavan.zont.widgets.domain.models.presets.sources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EntityType {
    @SerialName("circuit")
    CIRCUIT,
    @SerialName("mode")
    MODE,
    @SerialName("sensor")
    SENSOR,
    @SerialName("scenario")
    SCENARIO,
    @SerialName("guard_zone")
    GUARD_ZONE,
    @SerialName("button")
    BUTTON,
    @SerialName("toggle_button")
    TOGGLE_BUTTON,
    @SerialName("status")
    STATUS,
    @SerialName("regulator")
    REGULATOR,
    /**
     * UNKNOWN is read and written as the literal string unknown, like every other constant here.
     */
    @SerialName("unknown")
    UNKNOWN
}
