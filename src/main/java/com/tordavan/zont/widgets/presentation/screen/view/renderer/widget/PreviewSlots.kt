/*
 * Lays out display slots as a two-column Glance grid of padded, 80dp-high cells, in list order,
 * drawing each slot with the caller's content lambda when it has a source and with EmptySlot
 * otherwise.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.lazy.GridCells
import androidx.glance.appwidget.lazy.LazyVerticalGrid
import androidx.glance.appwidget.lazy.items
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding

import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.EmptySlot

/**
 * Preview of slots, showing how they'll look like on real widget
 */
@Composable
fun <Source> PreviewSlots(
    slots: List<DisplaySlot<Source>>,
    content: @Composable (DisplaySlot<Source>) -> Unit
) {

    // Two fixed columns fill row by row, so five slots give three rows, the last holding one cell.
    LazyVerticalGrid(gridCells = GridCells.Fixed(2)) {
        items(slots) { slot ->
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .padding(2.dp)
                    .height(80.dp)
            ) {
                // The content lambda only ever receives slots whose source is non-null.
                if (slot.source != null)
                    content(slot)
                else EmptySlot()
            }
        }
    }
}
