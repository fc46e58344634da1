/*
 * Extension helpers on the generated Circuit model: flags for failure status, boiler type and the
 * active field, plus applyState, which overlays live values from a ControllerDeviceState onto a
 * circuit.
 */
package com.tordavan.zont.widgets.domain.models.device.entities

import com.tordavan.zont.widgets.domain.models.deviceState.ControllerDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.CircuitState
import org.openapitools.client.models.Circuit

internal val Circuit.isFail get() = status == Circuit.Status.failure

internal val Circuit.isBoiler get() = type == Circuit.Type.boiler

internal val Circuit.isActive get() = active

internal fun Circuit.applyState(deviceState: ControllerDeviceState, id: Int): Circuit{
    // A circuit with no matching state comes back unchanged; otherwise copy keeps every field not
    // listed below.
    val circuitState: CircuitState = deviceState.findCircuit(id) ?: return this

    return copy(
        status = circuitState.status,
        actualTemp = circuitState.actualTemp,
        targetTemp = circuitState.targetTemp,
        currentMode = circuitState.currentMode,
        active = circuitState.active,
        isOff = circuitState.isOff
    )
}
