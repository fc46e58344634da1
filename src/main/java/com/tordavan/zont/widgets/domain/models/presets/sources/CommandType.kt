/*
 * Lists the command kinds, each written and read by kotlinx.serialization under its lowercase
 * SerialName rather than the Kotlin constant name.
 */
package com.tordavan.zont.widgets.domain.models.presets.sources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CommandType {
    @SerialName("start")
    START,
    @SerialName("webasto")
    WEBASTO,
    @SerialName("engine")
    ENGINE,
    @SerialName("guard")
    GUARD,
    @SerialName("engine_block")
    ENGINE_BLOCK,
    @SerialName("siren")
    SIREN
}
