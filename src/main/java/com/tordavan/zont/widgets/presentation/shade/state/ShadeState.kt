/*
 * Models the shade screen as either an error message or a preset list with a loading map keyed by
 * preset id, empty by default.
 */
package com.tordavan.zont.widgets.presentation.shade.state

import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeDisplayPreset

internal sealed class ShadeState {

    data class Error(val error: String) : ShadeState()

    data class Success(
        val presets: List<ShadeDisplayPreset>,
        val loading: Map<String, LoadingState> = mapOf(),
    ) : ShadeState()
}
