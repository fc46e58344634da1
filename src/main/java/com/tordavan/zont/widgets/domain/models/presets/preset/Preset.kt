package com.tordavan.zont.widgets.domain.models.presets.preset

/**
 * A named preset bound to a [deviceId].
 */
interface Preset {
    /**
     * Identifies the preset itself, independent of deviceId and name.
     */
    val id: String
    val deviceId: Int
    val name: String
}
