package com.tordavan.zont.widgets.domain.models.presets.preset

import kotlinx.serialization.Serializable

// Per-preset theme presentation: whether the Settings entry-point
// is shown.

@Serializable
data class ScreenPresetTheme(
    val showSettings: Boolean = false,
)
