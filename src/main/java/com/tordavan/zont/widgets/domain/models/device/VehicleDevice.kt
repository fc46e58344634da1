/*
 * Serializable vehicle variant of DerivedDevice that inherits its id lookups.
 */
package com.tordavan.zont.widgets.domain.models.device

import kotlinx.serialization.Serializable
import org.openapitools.client.models.Button
import org.openapitools.client.models.CarState
import org.openapitools.client.models.Sensor
import org.openapitools.client.models.ToggleButton

@Serializable
data class VehicleDevice(
    override val id: Int,
    override val name: String,
    override val online: Boolean,
    override val sensors: List<Sensor> = emptyList(),
    override val buttons: List<Button> = emptyList(),
    override val toggleButtons: List<ToggleButton> = emptyList(),
    val carState: CarState?
) : DerivedDevice()
