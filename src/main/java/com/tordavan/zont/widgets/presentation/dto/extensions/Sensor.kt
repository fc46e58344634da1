/*
 * Maps each listed sensor type to its drawable resource; any other type gives null, so callers get
 * an Int? and must handle a missing icon.
 */
package com.tordavan.zont.widgets.presentation.dto.extensions

import com.tordavan.zont.R

import org.openapitools.client.models.Sensor

fun Sensor.Type.icon() = when (this) {
    Sensor.Type.opening -> R.drawable.door
    Sensor.Type.motion -> R.drawable.motion
    Sensor.Type.leakage -> R.drawable.leak
    Sensor.Type.dhw_speed -> R.drawable.dhw_speed
    Sensor.Type.gas -> R.drawable.gas
    Sensor.Type.smoke -> R.drawable.smoke
    Sensor.Type.room_thermostat -> R.drawable.room_thermostat
    Sensor.Type.boiler_failure -> R.drawable.boiler_fail
    Sensor.Type.discrete -> R.drawable.discrete_sensor
    else -> null
}
