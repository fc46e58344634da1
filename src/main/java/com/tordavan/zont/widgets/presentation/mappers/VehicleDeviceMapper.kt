/*
 * Builds VehicleDisplaySource values for a vehicle preset, splitting sources into commands, whose
 * flags are read from the device's car state, and entities, which are looked up by id in the
 * device. Both mapSource overloads, one for the domain VehicleSource and one for an existing
 * display source, route to the same getCommand and getEntity helpers, so both yield the same
 * display source for the same command or entity. applyState then refreshes a display source from a
 * VehicleDeviceState along the matching command or entity path. mapExtra builds the Vehicle extra
 * and falls back to fixed text when no address is known. The class keeps no state.
 */
package com.tordavan.zont.widgets.presentation.mappers

import android.util.Log

import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.domain.models.device.entities.applyState
import com.tordavan.zont.widgets.domain.models.device.entities.isActive
import com.tordavan.zont.widgets.domain.models.device.entities.isAvailable
import com.tordavan.zont.widgets.domain.models.device.entities.isEnabled
import com.tordavan.zont.widgets.domain.models.device.entities.isWebastoActive
import com.tordavan.zont.widgets.domain.models.deviceState.VehicleDeviceState
import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import com.tordavan.zont.widgets.domain.models.presets.sources.VehicleSource
import com.tordavan.zont.widgets.presentation.dto.preset.DisplayPresetExtra
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource


class VehicleDeviceMapper {

    fun mapSource(device: VehicleDevice, source: VehicleSource): VehicleDisplaySource? {
        return when (source) {
            is VehicleSource.VehicleCommand -> getCommand(device, source.command)
            is VehicleSource.VehicleEntity -> getEntity(device, source.id, source.entity)
        }
    }

    /**
     * A null display source gives null; a command is rebuilt from the device's current car state
     * and an entity is looked up again by its id, so earlier values are not kept.
     */
    fun mapSource(device: VehicleDevice, source: VehicleDisplaySource?): VehicleDisplaySource? {
        if (source == null) return null
        return when (source) {
            is VehicleDisplaySource.Command -> getCommand(device, source.command)
            is VehicleDisplaySource.Entity -> getEntity(device, source.id, source.entity)
        }
    }

    /**
     * Every CommandType has a branch, so this always returns a non-null source; the nullable
     * carState is passed on to the flag extensions.
     */
    private fun getCommand(device: VehicleDevice, command: CommandType): VehicleDisplaySource {
        return when (command) {
            CommandType.START -> {
                VehicleDisplaySource.Command.Start(
                    available = device.carState?.autostart.isAvailable,
                    isActive = device.carState?.autostart.isActive,
                    isWebastoActive = device.carState?.autostart.isWebastoActive,
                    until = device.carState?.autostart?.until
                )
            }

            CommandType.ENGINE_BLOCK -> {
                // A missing carState or engineBlock value counts as inactive, so the result is
                // false rather than null.
                VehicleDisplaySource.Command.EngineBlock(isActive = device.carState?.engineBlock ?: false)
            }

            CommandType.SIREN -> VehicleDisplaySource.Command.Siren(isActive = device.carState?.siren ?: false)

            // Start and Webasto both read the webasto flag from autostart, and Engine reads the
            // same isActive flag that Start uses.
            CommandType.WEBASTO -> {
                VehicleDisplaySource.Command.Webasto(isActive = device.carState?.autostart.isWebastoActive)
            }

            CommandType.ENGINE -> {
                VehicleDisplaySource.Command.Engine(isActive = device.carState?.autostart.isActive)
            }

            CommandType.GUARD -> {
                // The guard command's active flag comes from whether the guard is enabled.
                VehicleDisplaySource.Command.Guard(isActive = device.carState?.guard.isEnabled)
            }
        }
    }

    /**
     * Only sensors, buttons and toggle buttons are supported for vehicles; any other type is
     * logged and gives null, which mapSource passes back to its caller. A failed lookup still
     * builds the Entity, holding a null inner object.
     */
    private fun getEntity(device: VehicleDevice, entityId: Int, entity: EntityType): VehicleDisplaySource.Entity? {
        return when (entity) {
            EntityType.SENSOR -> VehicleDisplaySource.Entity.Sensor(
                entityId, entity, device.findSensor(entityId)
            )

            EntityType.BUTTON -> VehicleDisplaySource.Entity.Button(
                entityId, entity, device.findButton(entityId)
            )

            EntityType.TOGGLE_BUTTON -> VehicleDisplaySource.Entity.ToggleButton(
                entityId,
                entity, device.findToggleButton(entityId)
            )

            else -> {
                Log.e("DeviceData", "Неизвестный тип сущности: $entity")
                null
            }
        }
    }

    /**
     * A null source returns null; otherwise the split matches mapSource, with commands and
     * entities refreshed separately.
     */
    fun applyState(state: VehicleDeviceState, source: VehicleDisplaySource?): VehicleDisplaySource? {
        if (source == null) return null
        return when (source) {
            is VehicleDisplaySource.Command -> applyStateToCommand(state, source)
            is VehicleDisplaySource.Entity -> applyStateToEntity(state, source)
        }
    }

    private fun applyStateToCommand(
        state: VehicleDeviceState,
        source: VehicleDisplaySource.Command
    ): VehicleDisplaySource {
        // Each command variant updates itself from state.carState through its own applyState, so
        // the result stays the same command type as the input.
        return when (source) {
            is VehicleDisplaySource.Command.Start -> source.applyState(state.carState)
            is VehicleDisplaySource.Command.EngineBlock -> source.applyState(state.carState)
            is VehicleDisplaySource.Command.Siren -> source.applyState(state.carState)
            is VehicleDisplaySource.Command.Engine -> source.applyState(state.carState)
            is VehicleDisplaySource.Command.Webasto -> source.applyState(state.carState)
            is VehicleDisplaySource.Command.Guard -> source.applyState(state.carState)
        }
    }

    private fun applyStateToEntity(
        state: VehicleDeviceState,
        source: VehicleDisplaySource.Entity
    ): VehicleDisplaySource {
        // Sensors and toggle buttons get the new state applied by their id, buttons are returned
        // unchanged, and any other Entity subtype throws NoWhenBranchMatchedException.
        return if (source is VehicleDisplaySource.Entity.Sensor) {
            VehicleDisplaySource.Entity.Sensor(
                source.id, source.entity,
                source.sensor?.applyState(state, source.id))
        } else if (source is VehicleDisplaySource.Entity.ToggleButton) {
            VehicleDisplaySource.Entity.ToggleButton(
                source.id, source.entity,
                source.toggleButton?.applyState(state, source.id))
        } else if (source is VehicleDisplaySource.Entity.Button) source
        else throw NoWhenBranchMatchedException()
    }

    fun mapExtra(online: Boolean, address: String?): DisplayPresetExtra.Vehicle {
        // A null address is replaced with fixed placeholder text, so the Vehicle extra always
        // holds a non-null string.
        return DisplayPresetExtra.Vehicle(online, address ?: "Неизвестный адрес")
    }

}
