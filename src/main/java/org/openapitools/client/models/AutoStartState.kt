/*
 * Holds an auto-start state decoded from JSON with kotlinx.serialization; under default Json
 * settings the two flags and until must be present as keys (until may be null), while status can
 * be left out and then stays null.
 */
package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoStartState (

    @SerialName("available")
    val available: kotlin.Boolean,

    @SerialName("available_webasto")
    val availableWebasto: kotlin.Boolean,

    @SerialName("until")
    val until: kotlin.Int?,

    @SerialName("status")
    val status: Status? = null

) {

    /**
    *
    *
    * Values: disabled,enabling,enabled,webasto,webastoMinusConfirmed
    */
    @Serializable
    enum class Status(val value: kotlin.String) {
        @SerialName(value = "disabled") disabled("disabled"),
        @SerialName(value = "enabling") enabling("enabling"),
        @SerialName(value = "enabled") enabled("enabled"),
        @SerialName(value = "webasto") webasto("webasto"),
        /**
         * The wire text webasto-confirmed has a hyphen, which a Kotlin name cannot hold, so the
         * SerialName, not the constant's name, sets the JSON string.
         */
        @SerialName(value = "webasto-confirmed") webastoMinusConfirmed("webasto-confirmed");
    }

}
