/*
 * Merges live sensor readings from a DerivedDeviceState into the sensor model and derives limit,
 * alarm, failure and analog-type flags from the merged values.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.SensorState
import org.openapitools.client.models.Sensor

// Sensor Extensions
internal fun Sensor.applyState(deviceState: DerivedDeviceState, id: Int): Sensor  {
    // Only status, value, triggered, battery and rssi change; no matching state returns this.
    val sensorState: SensorState = deviceState.findSensor(id) ?: return this

    return copy(
        status = sensorState.status,
        value = sensorState.value,
        triggered = sensorState.triggered,
        battery = sensorState.battery,
        rssi = sensorState.rssi
    )
}

/**
 * True only when limits and value both exist and value lies strictly outside a present bound, e.g.
 * low 10, high 30: value 9.5 gives true, 10 false, 31 true; a missing bound is ignored.
 */
internal val Sensor.isLimitsExceeded: Boolean
    get() = limits?.let { limits ->
        value?.let { v ->
            (limits.low?.let { l -> v < l.toFloat() } == true) || (limits.high?.let { h -> v > h.toFloat() } == true)
        }
    } ?: false

/**
 * Either alarm status or triggered set to true counts, while silent_alarm does not.
 */
internal val Sensor.isAlarm: Boolean
    get() = status == Sensor.Status.alarm || triggered == true

internal val Sensor.isSilentAlarm: Boolean
    get() = status == Sensor.Status.silent_alarm

internal val Sensor.isFailure: Boolean
    get() = status == Sensor.Status.failure

internal val Sensor.isAnalog: Boolean
    get() = type in setOf(
        Sensor.Type.pressure, Sensor.Type.humidity, Sensor.Type.power_source, Sensor.Type.voltage, Sensor.Type.modulation,
        Sensor.Type.dhw_speed, Sensor.Type.gas, Sensor.Type.other, Sensor.Type.temperature
    )
