/*
 * Holds one controller's state snapshot: the fields shared with the sealed base plus guard zones,
 * circuits, modes and statuses. Each find method scans its list in order and returns the first
 * entity with the given id, or null.
 */
package com.tordavan.zont.widgets.domain.models.deviceState

import com.tordavan.zont.widgets.domain.models.deviceState.entities.CircuitState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.GuardZoneState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ModeState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.SensorState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.StatusState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ToggleButtonState
import kotlinx.serialization.Serializable

/**
 * Serializable as a subtype of the sealed DerivedDeviceState hierarchy, whose abstract members the
 * four override properties fill.
 */
@Serializable
data class ControllerDeviceState(
    override val id: Int,
    override val online: Boolean,
    override val sensors: List<SensorState>,
    override val toggleButtons: List<ToggleButtonState>,
    val guardZones: List<GuardZoneState>,
    val circuits: List<CircuitState>,
    val modes: List<ModeState>,
    val statuses: List<StatusState>,
) : DerivedDeviceState() {

        private inline fun <T> findHeatingEntityStateById(entityId: Int, selector: (ControllerDeviceState) -> List<T>, idSelector: (T) -> Int): T? {
            return selector(this).find { idSelector(it) == entityId }
        }

        /**
         * A linear scan, so a later duplicate id is never returned, and an empty list gives null.
         */
        fun findCircuit(id: Int) = circuits.find { it.id == id }

        fun findMode(id: Int) = modes.find { it.id == id }

        fun findStatus(id: Int) = statuses.find { it.id == id }

        /**
         * Same rule as the other lookups: the first guard zone whose id matches wins.
         */
        fun findGuardZone(id: Int) = guardZones.find { it.id == id }
    }
