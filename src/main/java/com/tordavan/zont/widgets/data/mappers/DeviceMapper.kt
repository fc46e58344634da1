/*
 * Converts API device descriptions and state snapshots into domain models, choosing the model from
 * deviceInfo.widgetType. "ztc" becomes a vehicle model, "zth", "z3k" and "sx" become controller
 * models, and any other type gives null. Both methods use the same type list, so a new widget type
 * must be added to both to be handled consistently.
 */
package com.tordavan.zont.widgets.data.mappers

import com.tordavan.zont.widgets.data.remote.DeviceState
import com.tordavan.zont.widgets.domain.models.device.ControllerDevice
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.VehicleDeviceState

import org.openapitools.client.models.Device

class DeviceMapper() {
    fun mapDevice(device: Device): DerivedDevice? {
        // Built before the type check, even when the result ends up a vehicle or null; nullable
        // lists from the API become empty lists here.
        val basic = ControllerDevice(
            id = device.id,
            name = device.name,
            online = device.online,
            sensors = device.sensors ?: emptyList(),
            buttons = device.controls?.buttons ?: emptyList(),
            toggleButtons = device.controls?.toggleButtons ?: emptyList(),
            circuits = device.circuits ?: emptyList(),
            guardZones = device.guardZones ?: emptyList(),
            modes = device.modes ?: emptyList(),
            statuses = device.controls?.statuses ?: emptyList(),
        )

        // A null deviceInfo or widgetType falls to else, so the device is dropped as unsupported.
        return when (device.deviceInfo?.widgetType) {
            "ztc" -> {
                // Vehicle models carry carState but no circuits, guard zones, modes or statuses.
                VehicleDevice(
                    id = device.id,
                    name = device.name,
                    online = device.online,
                    sensors = device.sensors ?: emptyList(),
                    buttons = device.controls?.buttons ?: emptyList(),
                    toggleButtons = device.controls?.toggleButtons ?: emptyList(),
                    carState = device.carState
                )
            }
            "zth", "z3k", "sx" -> {
                basic
            }
            else -> null // Unsupported
        }
    }

    fun mapDeviceState(state: DeviceState): DerivedDeviceState? {
        // Unlike mapDevice, sensors, guardZones, circuits and modes are passed through unchanged;
        // only the control lists get empty defaults.
        val basicState = ControllerDeviceState(
            id = state.id,
            online = state.online,
            sensors = state.sensors,
            toggleButtons = state.controls?.toggleButtons ?: emptyList(),
            guardZones = state.guardZones,
            circuits = state.circuits,
            modes = state.modes,
            statuses = state.controls?.statuses ?: emptyList(),
        )
        // deviceInfo is read here without a null check, so every state passed in must carry it.
        return when (state.deviceInfo.widgetType) {
            "zth", "z3k", "sx" -> {
                basicState
            }
            "ztc" -> {
                // The last argument is positional and fills the fifth constructor parameter, after
                // the four named ones.
                VehicleDeviceState(
                    id = state.id,
                    online = state.online,
                    sensors = state.sensors,
                    toggleButtons = state.controls?.toggleButtons ?: emptyList(),
                    state.carState
                )
            }

            else -> {
                null
            }
        }

    }
}
