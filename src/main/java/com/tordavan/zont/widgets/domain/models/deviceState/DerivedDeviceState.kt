/*
 * Sealed base for device state snapshots: each subtype supplies an id, an online flag, sensors and
 * toggle buttons.
 */
package com.tordavan.zont.widgets.domain.models.deviceState

import com.tordavan.zont.widgets.domain.models.deviceState.entities.SensorState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ToggleButtonState
import kotlinx.serialization.Serializable

@Serializable
sealed class DerivedDeviceState {
    abstract val id: Int
    abstract val online: Boolean
    abstract val sensors: List<SensorState>
    abstract val toggleButtons: List<ToggleButtonState>

    private inline fun <T> findEntityStateById(entityId: Int, selector: (DerivedDeviceState) -> List<T>, idSelector: (T) -> Int): T? {
        return selector(this).find { idSelector(it) == entityId }
    }

    /**
     * Scans in list order, so the first match wins and later duplicates are ignored; null when
     * nothing matches or the list is empty.
     */
    fun findSensor(id: Int) = sensors.find { it.id == id }

    fun findToggleButton(id: Int) = toggleButtons.find { it.id == id }

}
