/*
 * Serializable request body that pairs a required Command with an optional integer time, which
 * defaults to null.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VehicleStartupRequest (
    val command: Command,
    val time: Int? = null
) {

    /**
     * Values: disabled,enabled,engine,webasto,delay
     */
    @Serializable
    enum class Command(val value: String) {
        /**
         * Each constant's SerialName equals its value string, so the JSON text and value agree,
         * and any unlisted string fails decoding.
         */
        @SerialName(value = "disabled") disabled("disabled"),
        @SerialName(value = "enabled") enabled("enabled"),
        @SerialName(value = "engine") engine("engine"),
        @SerialName(value = "webasto") webasto("webasto"),
        @SerialName(value = "delay") delay("delay");
    }
}
