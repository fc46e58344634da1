package org.openapitools.client.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present in the JSON or decoding fails; the nullable temperature
 * and mode fields still have to appear, even as null, while target_min, target_max and error may
 * be omitted.
 */
@Serializable

data class Circuit (

    val id: Int,

    val name: String,

    val status: Status,

    /* Physical type of contour

    */

    val type: Type,

    /* Floor temperature in degrees celsius. */

    @SerialName(value = "actual_temp")

    val actualTemp: Float?,

    /* Target contour (floor) temperature in degrees celsius

*/

    @SerialName(value = "target_temp")

    val targetTemp: Float?,

    /* Operating mode: 0 - minimum temperature, 10 - maximum temperature. Operating mode is null if it is not supported.

*/

    @SerialName(value = "current_mode")

    val currentMode: Int?,

    /* Check for cirquit activity

*/

    val active: Boolean,

    /* Disable contour

*/

    @SerialName(value = "is_off")

    val isOff: Boolean,

    /* Thermocircle `in_summer_mode` by thermodynamic heapmp (boiler - `in_summer_mode` == false)

*/

    @SerialName(value = "in_summer_mode")

    val inSummerMode: Boolean,

    /* Target contour (floor) minimum temperature in degrees celsius

*/

    @SerialName(value = "target_min")

    val targetMin: Float? = null,

    /* Target contour (floor) maximum temperature in degrees celsius

*/

    @SerialName(value = "target_max")

    val targetMax: Float? = null,

    val error: CircuitError? = null

) {

    /**
    * Values: ok,failure
    */
    @Serializable

    enum class Status(val value: String) {

            /**
             * The SerialName sets the wire string kotlinx.serialization reads and writes; the
             * constructor value is a separate copy, so renaming the constant or changing one
             * without the other breaks decoding or callers that read value.
             */
            @SerialName(value = "ok")

    ok("ok"),

            @SerialName(value = "failure")

    failure("failure"),

    }

    /**
    * Values: boiler,consumer,cooling,dhw
    */
    @Serializable

    enum class Type(val value: String) {

            /**
             * An unrecognized type string fails decoding of the whole Circuit unless the Json
             * instance is configured to coerce or ignore it.
             */
            @SerialName(value = "boiler")

    boiler("boiler"),

            @SerialName(value = "consumer")

    consumer("consumer"),

            @SerialName(value = "cooling")

    cooling("cooling"),

            @SerialName(value = "dhw")

    dhw("dhw"),

    }

}
