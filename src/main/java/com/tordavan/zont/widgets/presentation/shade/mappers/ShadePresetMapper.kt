/*
 * Turns shade presets into display presets for one device, and refreshes existing display presets.
 * Each public call dispatches on the pair of preset kind and device or state kind: Heating or
 * Controller presets go through ControllerDeviceMapper, and Vehicle presets go through
 * VehicleDeviceMapper. Any other pair gives null. A ShadePreset is built into a new display
 * preset. An existing ShadeDisplayPreset is copied, keeping its id, name and deviceId, while
 * extra, slots and actions are rebuilt. applyState does the same refresh from a device state
 * instead of a device.
 */
package com.tordavan.zont.widgets.presentation.shade.mappers

import com.tordavan.zont.widgets.domain.models.device.ControllerDevice
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.VehicleDeviceState
import com.tordavan.zont.widgets.domain.models.presets.Action
import com.tordavan.zont.widgets.domain.models.presets.preset.ShadePreset
import com.tordavan.zont.widgets.domain.models.presets.preset.ShadeSlots
import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.mappers.ControllerDeviceMapper
import com.tordavan.zont.widgets.presentation.mappers.VehicleDeviceMapper
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeDisplayPreset

class ShadePresetMapper {

    /**
     * One mapper per device kind is created with this instance and reused on every call.
     */
    private val vehicleMapper = VehicleDeviceMapper()
    private val heatingMapper = ControllerDeviceMapper()

    fun toDisplay(
        preset: ShadePreset,
        device: DerivedDevice?
    ): ShadeDisplayPreset? {
        // A null device gives null, the same result as a mismatched pair, so callers cannot tell
        // the two cases apart.
        if (device == null) return null
        return when {
            // Both kinds must match: a Heating preset paired with a VehicleDevice falls through to
            // else and yields null.
            preset is ShadePreset.Heating && device is ControllerDevice -> mapController(
                preset = preset,
                device = device
            )

            preset is ShadePreset.Vehicle && device is VehicleDevice -> mapVehicle(
                preset = preset,
                device = device
            )

            else -> null
        }
    }

    /**
     * Refreshes an already built display preset against the current device object, rather than
     * building one from a stored preset.
     */
    fun toDisplay(
        preset: ShadeDisplayPreset,
        device: DerivedDevice?
    ): ShadeDisplayPreset? {
        if (device == null) return null
        return when {
            preset is ShadeDisplayPreset.Controller && device is ControllerDevice -> mapController(
                preset = preset,
                device = device
            )

            preset is ShadeDisplayPreset.Vehicle && device is VehicleDevice -> mapVehicle(
                preset = preset,
                device = device
            )

            else -> null
        }
    }

    /**
     * Takes no device: each slot and action source is re-derived from the state through the
     * mapper's applyState, and extra comes from the state's online flag.
     */
    fun applyState(
        preset: ShadeDisplayPreset,
        state: DerivedDeviceState
    ): ShadeDisplayPreset? = when {
        preset is ShadeDisplayPreset.Controller && state is ControllerDeviceState -> preset.copy(
            extra = heatingMapper.mapExtra(state.online),
            actions = preset.actions.map {
                it.copy(source = heatingMapper.applyState(state, it.source))
            },
            slots = ShadeSlots(
                compact = preset.slots.compact.map {
                    // Compact and expanded lists keep their order and length, and each slot keeps
                    // its id; only the source is replaced.
                    DisplaySlot(it.id, heatingMapper.applyState(state, it.source))
                },
                expanded = preset.slots.expanded.map {
                    DisplaySlot(it.id, heatingMapper.applyState(state, it.source))
                }
            )
        )

        // In the vehicle branch only extra and slots are rebuilt from the state, and actions keep
        // the values the preset already had.
        preset is ShadeDisplayPreset.Vehicle && state is VehicleDeviceState -> preset.copy(
            extra = vehicleMapper.mapExtra(state.online, state.carState?.address),
            slots = ShadeSlots(
                compact = preset.slots.compact.map {
                    DisplaySlot(it.id, vehicleMapper.applyState(state, it.source))
                },
                expanded = preset.slots.expanded.map {
                    DisplaySlot(it.id, vehicleMapper.applyState(state, it.source))
                }
            )
        )

        else -> null
    }


    /**
     * Builds a new Controller display preset from a Heating preset. Every compact slot, expanded
     * slot and action keeps its id and position, and gets its source mapped against the device.
     */
    private fun mapController(
        preset: ShadePreset.Heating,
        device: ControllerDevice
    ): ShadeDisplayPreset.Controller = ShadeDisplayPreset.Controller(
        id = preset.id,
        name = preset.name,
        deviceId = preset.deviceId,
        extra = heatingMapper.mapExtra(device.online),
        slots = ShadeSlots(
            compact = preset.slots.compact.map {
                DisplaySlot(
                    id = it.id,
                    source = heatingMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            },
            expanded = preset.slots.expanded.map {
                DisplaySlot(
                    id = it.id,
                    source = heatingMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            }
        ),
        actions = preset.actions.map {
            Action(
                id = it.id,
                source = heatingMapper.mapSource(
                    device = device,
                    source = it.source
                )
            )
        }
    )

    /**
     * Builds a new Vehicle display preset, with extra combining the online flag and the car
     * address when carState exists.
     */
    private fun mapVehicle(
        preset: ShadePreset.Vehicle,
        device: VehicleDevice
    ): ShadeDisplayPreset.Vehicle = ShadeDisplayPreset.Vehicle(
        id = preset.id,
        name = preset.name,
        deviceId = preset.deviceId,
        extra = vehicleMapper.mapExtra(device.online, device.carState?.address),
        slots = ShadeSlots(
            compact = preset.slots.compact.map {
                DisplaySlot(
                    id = it.id,
                    source = vehicleMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            },
            expanded = preset.slots.expanded.map {
                DisplaySlot(
                    id = it.id,
                    source = vehicleMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            }
        ),
        // Vehicle actions are built from the compact slots
        actions = preset.slots.compact.map {
            // For example, three compact slots yield three actions carrying those same three ids,
            // in the same order.
            Action(
                id = it.id,
                source = vehicleMapper.mapSource(
                    device = device,
                    source = it.source
                )
            )
        }
    )

    /**
     * The copy keeps id, name and deviceId, and re-maps each current slot and action source
     * against the latest device.
     */
    private fun mapController(
        preset: ShadeDisplayPreset.Controller,
        device: ControllerDevice
    ): ShadeDisplayPreset.Controller = preset.copy(
        extra = heatingMapper.mapExtra(device.online),
        slots = ShadeSlots(
            compact = preset.slots.compact.map {
                DisplaySlot(
                    id = it.id,
                    source = heatingMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            },
            expanded = preset.slots.expanded.map {
                DisplaySlot(
                    id = it.id,
                    source = heatingMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            }
        ),
        actions = preset.actions.map {
            // Action.copy keeps the action's id and replaces only its source.
            it.copy(source = heatingMapper.mapSource(device, it.source))
        }
    )

    /**
     * Unlike building from a ShadePreset, actions here come from the display preset's own action
     * list, not from its compact slots.
     */
    private fun mapVehicle(
        preset: ShadeDisplayPreset.Vehicle,
        device: VehicleDevice
    ): ShadeDisplayPreset.Vehicle = preset.copy(
        extra = vehicleMapper.mapExtra(device.online, device.carState?.address),
        slots = ShadeSlots(
            compact = preset.slots.compact.map {
                DisplaySlot(
                    id = it.id,
                    source = vehicleMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            },
            expanded = preset.slots.expanded.map {
                DisplaySlot(
                    id = it.id,
                    source = vehicleMapper.mapSource(
                        device = device,
                        source = it.source
                    )
                )
            }
        ),
        actions = preset.actions.map {
            it.copy(source = vehicleMapper.mapSource(device, it.source))
        }
    )

}
