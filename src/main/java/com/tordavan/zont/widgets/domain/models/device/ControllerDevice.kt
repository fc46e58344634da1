/*
 * Holds one controller's state as a serializable value: the device fields it overrides from
 * DerivedDevice plus circuits, guard zones, modes and statuses, with lookups that pick one list
 * entry by id.
 */
package com.tordavan.zont.widgets.domain.models.device

import kotlinx.serialization.Serializable
import org.openapitools.client.models.Button
import org.openapitools.client.models.Circuit
import org.openapitools.client.models.GuardZone
import org.openapitools.client.models.Mode
import org.openapitools.client.models.Sensor
import org.openapitools.client.models.Status
import org.openapitools.client.models.ToggleButton

/**
 * Every list defaults to empty, so decoded data that lacks a list yields an empty one instead of
 * failing.
 */
@Serializable
data class ControllerDevice(
    override val id: Int,
    override val name: String,
    override val online: Boolean,
    override val sensors: List<Sensor> = emptyList(),
    override val buttons: List<Button> = emptyList(),
    override val toggleButtons: List<ToggleButton> = emptyList(),
    val circuits: List<Circuit> = emptyList(),
    val guardZones: List<GuardZone> = emptyList(),
    val modes: List<Mode> = emptyList(),
    val statuses: List<Status> = emptyList(),
) : DerivedDevice() {

    private fun <T> findHeatingEntityById(
        entityId: Int,
        selector: (ControllerDevice) -> List<T>,
        idSelector: (T) -> Int,
    ): T? {
        return selector(this).firstOrNull { idSelector(it) == entityId }
    }

    /**
     * Returns the first circuit with a matching id, so the earlier entry wins among duplicates; no
     * match or an empty list gives null.
     */
    fun findCircuit(id: Int): Circuit? {
        return circuits.find { it.id == id }
    }

    fun findMode(id: Int): Mode? {
        return modes.find { it.id == id }
    }

    fun findStatus(id: Int): Status? {
        return statuses.find { it.id == id }
    }

    /**
     * Matches the circuit, mode and status lookups above: first hit or null.
     */
    fun findGuardZone(id: Int): GuardZone? {
        return guardZones.find { it.id == id }
    }
}
