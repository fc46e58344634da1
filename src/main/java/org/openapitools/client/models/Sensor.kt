package org.openapitools.client.models

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sistema sensori server (valori scalari). Le etichette possono essere associate ai sensori per una facile identificazione.
 *
 * @param id ID della sensore (sistema)
 * @param name Nome della sensore (sistema)
 * @param type Tipo di sensore (sistema)
 * @param status Status of the sensor (sistema)
 * @param triggered Whether the zone is physically open (door, window, ...) (rilevamento-porta, rilevamento-perdita, rilevamento-movimento, rilevamento-fumo, allarme-effrazione, bypasses, eventstream)
 * @param unit Calibration string for the stored value (for example \\\&quot;Â°C\\\&quot; for temperature)
 * @param battery Battery voltage (sistema)
 * @param rssi Sensore indicatore di potenza del segnale (RSSI) (rilevamento-stima-potenza, entrate-rilevate, eventstream)
 */
@Serializable

data class Sensor (
    /* ID della sensore (sistema) */
    @SerialName(value = "id")
    val id: Int,
    /* Nome della sensore (sistema) */
    @SerialName(value = "name")
    val name: String,
    /* Tipo di sensore (sistema) */
    @SerialName(value = "type")
    val type: Sensor.Type,
    /* Status of the sensor (sistema) */
    @SerialName(value = "status")
    val status: Sensor.Status? = null,
    @SerialName(value = "value")
    val value: Float? = null,
    /* Whether the zone is physically open (door, window, ...) (rilevamento-porta, rilevamento-perdita, rilevamento-movimento, rilevamento-fumo, allarme-effrazione, bypasses, eventstream) */
    @SerialName(value = "triggered")
    val triggered: Boolean? = null,
    /* Calibration string for the stored value (for example \\\"Â°C\\\" for temperature) */
    @SerialName(value = "unit")
    val unit: String? = null,
    @SerialName(value = "color")
    val color: String? = null,
    @SerialName(value = "icon")
    val icon: String? = null,
    @SerialName(value = "limits")
    val limits: SensorLimits? = null,
    /* Battery voltage (sistema) */
    @SerialName(value = "battery")
    @Contextual val battery: BigDecimal? = null,
    /* Sensore indicatore di potenza del segnale (RSSI) (rilevamento-stima-potenza, entrate-rilevate, eventstream) */
    @SerialName(value = "rssi")
    val rssi: Float? = null,
    @SerialName(value = "signal_strength")
    val signalStrength: Sensor.SignalStrength? = null
) {

    /**
     * Tipo di sensore (sistema)
     *
     * Values: temperature,voltage,pressure,humidity,opening,motion,leakage,smoke,room_thermostat,boiler_failure,power_source,modulation,discrete,dhw_speed,gas,other
     */

    @Serializable
    enum class Type(val value: kotlin.String) {

        /**
         * Each constant's SerialName must stay identical to its wire string; kotlinx.serialization
         * matches on SerialName, not on the Kotlin name or the value property. Renaming the
         * constant is harmless, but changing the SerialName breaks decoding of existing payloads.
         */
        @SerialName(value = "temperature") temperature("temperature"),
        @SerialName(value = "voltage") voltage("voltage"),
        @SerialName(value = "pressure") pressure("pressure"),
        @SerialName(value = "humidity") humidity("humidity"),
        @SerialName(value = "opening") opening("opening"),
        @SerialName(value = "motion") motion("motion"),
        @SerialName(value = "leakage") leakage("leakage"),
        @SerialName(value = "smoke") smoke("smoke"),
        /**
         * Wire names use snake_case, so constants keep the same spelling rather than Kotlin style;
         * the value property lets callers send the exact string, for example in query parameters.
         */
        @SerialName(value = "room_thermostat") room_thermostat("room_thermostat"),
        @SerialName(value = "boiler_failure") boiler_failure("boiler_failure"),
        @SerialName(value = "power_source") power_source("power_source"),
        @SerialName(value = "modulation") modulation("modulation"),
        @SerialName(value = "discrete") discrete("discrete"),
        @SerialName(value = "dhw_speed") dhw_speed("dhw_speed"),
        @SerialName(value = "gas") gas("gas"),
        /**
         * Decoding fails on any type string not listed here unless the Json instance is configured
         * to coerce or ignore unknown values; other is only chosen when the server sends it
         * explicitly.
         */
        @SerialName(value = "other") other("other")
    }

    /**
     * Status of the sensor (sistema)
     *
     * Values: unknown,ok,failure,alarm,silent_alarm
     */

    @Serializable
    enum class Status(val value: kotlin.String) {

        /**
         * status is nullable in Sensor, so an absent field decodes to null, which is distinct from
         * an explicit unknown.
         */
        @SerialName(value = "unknown") unknown("unknown"),
        @SerialName(value = "ok") ok("ok"),
        @SerialName(value = "failure") failure("failure"),
        @SerialName(value = "alarm") alarm("alarm"),
        @SerialName(value = "silent_alarm") silent_alarm("silent_alarm")
    }

    /**
     * Values: no_signal,weak,fair,good,excellent
     */

    @Serializable
    enum class SignalStrength(val value: kotlin.String) {

        /**
         * The order runs from no signal to excellent, so ordinal comparisons rank strength;
         * inserting a level in the middle shifts every ordinal after it.
         */
        @SerialName(value = "no_signal") no_signal("no_signal"),
        @SerialName(value = "weak") weak("weak"),
        @SerialName(value = "fair") fair("fair"),
        @SerialName(value = "good") good("good"),
        @SerialName(value = "excellent") excellent("excellent")
    }

}
