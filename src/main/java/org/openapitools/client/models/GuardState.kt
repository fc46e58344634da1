package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: unknown,disabling,disabled,enabling,enabled
 */

@Serializable
enum class GuardState(val value: kotlin.String) {

    @SerialName(value = "unknown")
    unknown("unknown"),

    @SerialName(value = "disabling")
    disabling("disabling"),

    @SerialName(value = "disabled")
    disabled("disabled"),

    @SerialName(value = "enabling")
    enabling("enabling"),

    @SerialName(value = "enabled")
    enabled("enabled");

    /**
    * Returns the [value] instead of the enum variable name.
    */
    override fun toString(): kotlin.String = value

    /**
     * encode gives the serialized string only for a GuardState, so any other type, including a
     * plain string, yields null.
     */
    companion object {
        /**
        * Converts the provided [data] to a [String] on success, null otherwise.
        */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is GuardState) "$data" else null

        /**
        * Returns a valid [GuardState] for [data], null otherwise.
        */
        fun decode(data: kotlin.Any?): GuardState? = data?.let {
          // Matching ignores case, so "ENABLED" and "Enabled" both decode to enabled; a null input
          // yields null.
          val normalizedData = "$it".lowercase()
          // An enum instance passed in is returned as itself; a string with no matching value
          // yields null rather than throwing.
          values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
