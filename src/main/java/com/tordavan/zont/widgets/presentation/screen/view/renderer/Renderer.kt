/*
 * Chooses what the screen widget draws for each ScreenState: a configure prompt, a loading view,
 * the widget with its preset, an error message, or a preview.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer

import androidx.compose.runtime.Composable
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.screen.state.ScreenState
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.Widget

@Composable
internal fun ViewRenderer(state: ScreenState) {
    // Preview does not carry a loading state, so it passes a new default LoadingState and true as
    // the third argument.
    when (state) {
        is ScreenState.NotConfigured -> Configure(state.message)
        is ScreenState.Loading -> WidgetLoading()
        is ScreenState.Success -> Widget(state.preset, state.loading)
        is ScreenState.Error -> Error(state.message)
        is ScreenState.Preview -> Widget(state.preset, LoadingState(), true)
    }
}
