/*
 * Hosts the screen widget as a Glance app widget. Its stored state comes from
 * ScreenStateDefinition, and each composition reads that state and passes it to ViewRenderer
 * inside the widget's colour theme.
 */
package com.tordavan.zont.widgets.presentation.screen.view

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import com.tordavan.zont.widgets.presentation.screen.state.ScreenState
import com.tordavan.zont.widgets.presentation.screen.state.ScreenStateDefinition
import com.tordavan.zont.widgets.presentation.screen.view.renderer.ScreenWidgetTheme
import com.tordavan.zont.widgets.presentation.screen.view.renderer.ViewRenderer

class ScreenWidgetView : GlanceAppWidget() {
    override val stateDefinition = ScreenStateDefinition

    /**
     * Exact mode makes Glance compose for the exact size the launcher reports, instead of choosing
     * from preset sizes.
     */
    override val sizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme(colors = ScreenWidgetTheme.colors) {
                val state: ScreenState = currentState()
                ViewRenderer(state)
            }
        }
    }
}
