/*
 * Turns screen presets into display presets. Each preset is paired with a device or device state
 * of the same kind, controller or vehicle, which fills in the extra info and every slot's source.
 * The two toDisplay overloads build from either a stored ScreenPreset or an existing
 * ScreenDisplayPreset. applyState refreshes a display preset from a device state alone. Every
 * public method returns null when the device is null or the kinds differ. Slot ids and slot order
 * are always kept, and only the sources are recomputed. One controller mapper and one vehicle
 * mapper are created per instance and shared by all methods.
 */
package com.tordavan.zont.widgets.presentation.screen.mappers

import com.tordavan.zont.widgets.domain.models.device.ControllerDevice
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.VehicleDeviceState
import com.tordavan.zont.widgets.domain.models.presets.preset.ScreenPreset
import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.mappers.ControllerDeviceMapper
import com.tordavan.zont.widgets.presentation.mappers.VehicleDeviceMapper
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset

class ScreenPresetMapper {

    /**
     * Both sub-mappers are reused across calls, so every conversion of this instance goes through
     * the same two objects.
     */
    private val vehicleMapper = VehicleDeviceMapper()
    private val controllerMapper = ControllerDeviceMapper()

    /**
     * Builds a new display preset from a stored one. For example, a ScreenPreset.Controller with a
     * VehicleDevice falls to the else branch and yields null, as does any null device.
     */
    fun toDisplay(preset: ScreenPreset, device: DerivedDevice?): ScreenDisplayPreset? {
        if (device == null) return null

        return when {
            preset is ScreenPreset.Controller && device is ControllerDevice ->
                mapController(preset, device)
            preset is ScreenPreset.Vehicle && device is VehicleDevice ->
                mapVehicle(preset, device)
            else -> null
        }
    }

    /**
     * Re-maps an already displayed preset against fresh device data. The private overloads copy
     * it, so id, name, deviceId and theme stay as they were.
     */
    fun toDisplay(preset: ScreenDisplayPreset, device: DerivedDevice?): ScreenDisplayPreset? {
        if (device == null) return null

        return when {
            preset is ScreenDisplayPreset.Controller && device is ControllerDevice ->
                mapController(preset, device)
            preset is ScreenDisplayPreset.Vehicle && device is VehicleDevice ->
                mapVehicle(preset, device)
            else -> null
        }
    }

    /**
     * Works from a device state instead of a device, so it can refresh a preset without the full
     * device object. A kind mismatch returns null, just as toDisplay does.
     */
    fun applyState(
        preset: ScreenDisplayPreset,
        state: DerivedDeviceState
    ): ScreenDisplayPreset? = when {
        // Explicitly passing the current theme keeps it unchanged; only extra and slot sources
        // follow the new state.
        preset is ScreenDisplayPreset.Controller && state is ControllerDeviceState ->
            preset.copy(
                theme = preset.theme,
                extra = controllerMapper.mapExtra(state.online),
                slots = preset.slots.map { slot ->
                    DisplaySlot(
                        id = slot.id,
                        source = controllerMapper.applyState(state, slot.source)
                    )
                }
            )

        // The vehicle extra also takes the car address, which is passed as null when the state has
        // no carState.
        preset is ScreenDisplayPreset.Vehicle && state is VehicleDeviceState ->
            preset.copy(
                theme = preset.theme,
                extra = vehicleMapper.mapExtra(state.online, state.carState?.address),
                slots = preset.slots.map { slot ->
                    DisplaySlot(
                        id = slot.id,
                        source = vehicleMapper.applyState(state, slot.source)
                    )
                }
            )

        else -> null
    }

    /**
     * Copies id, name, deviceId and theme straight from the stored preset. Each slot keeps its id
     * and position, and an empty slot list maps to an empty list.
     */
    private fun mapController(
        preset: ScreenPreset.Controller,
        device: ControllerDevice
    ): ScreenDisplayPreset.Controller =
        ScreenDisplayPreset.Controller(
            id = preset.id,
            name = preset.name,
            deviceId = preset.deviceId,
            theme = preset.theme,
            extra = controllerMapper.mapExtra(device.online),
            slots = preset.slots.map { slot ->
                DisplaySlot(
                    id = slot.id,
                    source = controllerMapper.mapSource(device, slot.source)
                )
            }
        )

    /**
     * Same shape as the controller version, plus the car address taken from carState, or null when
     * carState is absent.
     */
    private fun mapVehicle(
        preset: ScreenPreset.Vehicle,
        device: VehicleDevice
    ): ScreenDisplayPreset.Vehicle =
        ScreenDisplayPreset.Vehicle(
            id = preset.id,
            name = preset.name,
            deviceId = preset.deviceId,
            theme = preset.theme,
            extra = vehicleMapper.mapExtra(device.online, device.carState?.address),
            slots = preset.slots.map { slot ->
                DisplaySlot(
                    id = slot.id,
                    source = vehicleMapper.mapSource(device, slot.source)
                )
            }
        )

    /**
     * Overload for display presets: copy keeps all fields not listed, so only extra and slots
     * change.
     */
    private fun mapController(
        preset: ScreenDisplayPreset.Controller,
        device: ControllerDevice
    ): ScreenDisplayPreset.Controller =
        preset.copy(
            extra = controllerMapper.mapExtra(device.online),
            slots = preset.slots.map { slot ->
                DisplaySlot(
                    id = slot.id,
                    source = controllerMapper.mapSource(device, slot.source)
                )
            }
        )

    /**
     * Vehicle counterpart of the display-preset overload above: only extra, including the car
     * address, and the slot sources are recomputed.
     */
    private fun mapVehicle(
        preset: ScreenDisplayPreset.Vehicle,
        device: VehicleDevice
    ): ScreenDisplayPreset.Vehicle =
        preset.copy(
            extra = vehicleMapper.mapExtra(device.online, device.carState?.address),
            slots = preset.slots.map { slot ->
                DisplaySlot(
                    id = slot.id,
                    source = vehicleMapper.mapSource(device, slot.source)
                )
            }
        )
}
