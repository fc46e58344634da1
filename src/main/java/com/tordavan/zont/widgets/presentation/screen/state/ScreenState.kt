/*
 * Models the states a screen can show as a serializable sealed hierarchy, so callers can branch
 * exhaustively between loading, unconfigured, error, preview and a loaded preset.
 */
package com.tordavan.zont.widgets.presentation.screen.state

import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset
import kotlinx.serialization.Serializable

@Serializable
sealed class ScreenState {
    @Serializable
    data object Loading : ScreenState()

    @Serializable
    data class NotConfigured(val message: String? = null) : ScreenState()

    @Serializable
    data class Error(
        val message: String,
    ) : ScreenState()

    @Serializable
    data class Preview(val preset: ScreenDisplayPreset) : ScreenState()

    /**
     * Success pairs the preset with its own LoadingState, which defaults to a fresh instance when
     * none is given.
     */
    @Serializable
    data class Success(
        val preset: ScreenDisplayPreset,
        val loading: LoadingState = LoadingState(),
    ) : ScreenState()
}
