/*
 * Turns a controller preset source into a ControllerDisplaySource by looking up the referenced
 * entity by id in a ControllerDevice, then refreshes such a display source against a
 * ControllerDeviceState. Both mapSource overloads reduce to the same private lookup keyed on id
 * and EntityType, so a null source gives null, and an entity type with no branch is logged and
 * also gives null. applyState rebuilds each variant with the entity's new state applied, keeping
 * id and entity type, while buttons are returned unchanged. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.tordavan.zont.widgets.presentation.mappers

import android.util.Log

import com.tordavan.zont.widgets.domain.models.device.ControllerDevice
import com.tordavan.zont.widgets.domain.models.device.entities.CircuitMode
import com.tordavan.zont.widgets.domain.models.device.entities.applyState
import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.presets.sources.ControllerSource
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import com.tordavan.zont.widgets.presentation.dto.preset.DisplayPresetExtra
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource

class ControllerDeviceMapper {

    fun mapSource(device: ControllerDevice, source: ControllerSource?): ControllerDisplaySource? {
        return source?.let { mapToDisplaySource(device, it.id, it.entity) }
    }

    /**
     * Re-resolves an already mapped display source against a possibly newer device, using only its
     * id and entity type; the entity object it carried is not reused.
     */
    fun mapSource(device: ControllerDevice, source: ControllerDisplaySource?): ControllerDisplaySource? {
        return source?.let {
            mapToDisplaySource(
                device, it.id,
                it.entity
            )
        }
    }

    private fun mapToDisplaySource(
        device: ControllerDevice,
        id: Int,
        entity: EntityType
    ): ControllerDisplaySource? {
        // Stays null only in the else branch, so an entity type without a branch returns null
        // after the error log.
        var displaySource: ControllerDisplaySource? = null
        when (entity) {
            EntityType.CIRCUIT -> {
                val circuit = device.findCircuit(id)
                // currentMode is null when the circuit is not found, has no current mode, or that
                // mode is not among the device's modes; the Circuit then gets a null CircuitMode.
                val currentMode = circuit?.currentMode?.let { device.findMode(it) }
                // The Circuit is built even when the lookup fails, in which case it holds a null
                // circuit.
                displaySource = ControllerDisplaySource.Circuit(
                    id, entity, circuit,
                    currentMode?.let { CircuitMode(currentMode.color) }
                )
            }
            EntityType.MODE -> displaySource = ControllerDisplaySource.Mode(id, entity, device.findMode(id))
            EntityType.SENSOR -> displaySource = ControllerDisplaySource.Sensor(id, entity, device.findSensor(id))
            EntityType.BUTTON -> displaySource = ControllerDisplaySource.Button(id, entity, device.findButton(id))
            EntityType.STATUS -> displaySource = ControllerDisplaySource.Status(id, entity, device.findStatus(id))
            EntityType.TOGGLE_BUTTON -> displaySource = ControllerDisplaySource.ToggleButton(id, entity, device.findToggleButton(id))
            EntityType.GUARD_ZONE -> displaySource = ControllerDisplaySource.GuardZone(id, entity, device.findGuardZone(id))
            else -> Log.e("DeviceData", "Неизвестный тип сущности: $entity")
        }
        return displaySource
    }

    /**
     * A null source returns null; every other variant keeps its id and entity type and gets only
     * its inner object refreshed.
     */
    fun applyState(state: ControllerDeviceState, source: ControllerDisplaySource?): ControllerDisplaySource? {
        if (source == null) return null

        return when (source) {
            is ControllerDisplaySource.Circuit -> {
                // If the source holds no circuit, circuit and currentMode both stay null.
                val circuit = source.circuit?.applyState(state, source.id)
                val currentMode = circuit?.currentMode?.let { state.findMode(it) }
                // Unlike the lookup path, a CircuitMode is always built here, carrying a null
                // color when no current mode is found in the state.
                ControllerDisplaySource.Circuit(
                    source.id, source.entity, circuit,
                    CircuitMode(currentMode?.color)
                )
            }
            is ControllerDisplaySource.Mode -> ControllerDisplaySource.Mode(
                source.id, source.entity,
                source.mode?.applyState(state, source.id))
            is ControllerDisplaySource.Sensor -> ControllerDisplaySource.Sensor(
                source.id, source.entity,
                source.sensor?.applyState(state, source.id))
            is ControllerDisplaySource.Status -> ControllerDisplaySource.Status(
                source.id, source.entity,
                source.status?.applyState(state, source.id))
            is ControllerDisplaySource.GuardZone -> ControllerDisplaySource.GuardZone(
                source.id, source.entity,
                source.guardZone?.applyState(state, source.id))
            is ControllerDisplaySource.ToggleButton -> ControllerDisplaySource.ToggleButton(
                source.id, source.entity,
                source.toggleButton?.applyState(state, source.id))
            is ControllerDisplaySource.Button -> source
        }
    }


    /**
     * Wraps only the online flag; heating presets carry no other extra data.
     */
    fun mapExtra(online: Boolean): DisplayPresetExtra.Heating {
        return DisplayPresetExtra.Heating(online)
    }

}
