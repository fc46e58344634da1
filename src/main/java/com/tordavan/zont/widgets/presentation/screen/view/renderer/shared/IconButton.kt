package com.tordavan.zont.widgets.presentation.screen.view.renderer.shared

import androidx.compose.runtime.Composable
import androidx.glance.action.Action

@Composable
fun IconButton(
    onClick: Action,
    enabled: Boolean,
    icon: @Composable () -> Unit,
) {
    // The click action and the enabled flag go to BoxContainer, which shows its loading
    // placeholder while disabled. The icon only supplies content.
    BoxContainer(onClick = onClick, isLoading = !enabled) {
        icon()
    }
}
