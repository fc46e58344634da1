/*
 * Holds a serializable snapshot of one vehicle device, with its id, online flag, sensor and
 * toggle-button states and an optional car state, and finds a single entity by id in whichever
 * list the caller selects.
 */
package com.tordavan.zont.widgets.domain.models.deviceState

import com.tordavan.zont.widgets.domain.models.deviceState.entities.SensorState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ToggleButtonState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.VehicleMinimalState
import kotlinx.serialization.Serializable

/**
 * The generated serializer covers all five constructor properties, and carState may be null.
 */
@Serializable
data class VehicleDeviceState(
    override val id: Int,
    override val online: Boolean,
    override val sensors: List<SensorState>,
    override val toggleButtons: List<ToggleButtonState>,
    val carState: VehicleMinimalState?,
) : DerivedDeviceState() {
    // Returns the first entity from the selected list whose id matches, or null.
    fun <T> findEntityStateById(
        entityId: Int,
        selector: (VehicleDeviceState) -> List<T>,
        idSelector: (T) -> Int
    ): T? = selector(this).firstOrNull { idSelector(it) == entityId }
}
