/*
 * Describes a device state payload decoded from JSON with kotlinx.serialization, where short wire
 * keys such as "cs" and "ss" map onto readable property names. Only id, online and device_info are
 * required; each list falls back to empty and the controls and vehicle state fall back to null
 * when their key is absent.
 */
package com.tordavan.zont.widgets.data.remote

import com.tordavan.zont.widgets.domain.models.deviceState.entities.CircuitState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ControlsState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.GuardZoneState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ModeState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.SensorState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.VehicleMinimalState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.openapitools.client.models.DeviceInfo

/**
 * Push content is decoded into this class and then handed to DeviceMapper, which produces the
 * derived state type.
 */
@Serializable
class DeviceState(
    val id: Int,
    val online: Boolean,
    @SerialName("device_info") val deviceInfo: DeviceInfo,

    @SerialName("cs") val circuits: List<CircuitState> = emptyList(),
    @SerialName("ms") val modes: List<ModeState> = emptyList(),
    @SerialName("ss") val sensors: List<SensorState> = emptyList(),
    @SerialName("cc") val controls: ControlsState? = null,
    @SerialName("gzs") val guardZones: List<GuardZoneState> = emptyList(),

    @SerialName("vs") val carState: VehicleMinimalState? = null,
)
