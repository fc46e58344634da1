/*
 * Lays out display slots in a Glance widget as a lazy column of rows. The column count comes from
 * the widget width and font scale, and the slots are split into rows of that size. Each row's
 * height comes from the widget height minus the offset, and grows when a slot's source needs more
 * room. A short last row is filled with empty spacers so its cells keep the same width as full
 * rows.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.LazyListScope
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding

import com.tordavan.zont.widgets.presentation.dto.preset.DisplaySlot
import com.tordavan.zont.widgets.presentation.dto.preset.sources.ControllerDisplaySource
import com.tordavan.zont.widgets.presentation.dto.preset.sources.DisplaySource

/**
 * Minimal row height
 */
val MIN_ROW_HEIGHT = 60.dp

/**
 * Compose-layout для рендеринга слотов
 *
 * Количество столбцов рассчитывается в зависимости от ширины виджета и масштаба шрифта.
 *
 * Алгоритм расчёта размера ряда:
 * -   минимальная высота ряда MIN_ROW_HEIGHT (с учётом масштаба шрифта)
 * -   вычисляется доступная высота для рядов (высота виджета минус offset)
 * -   делим доступную высоту на минимальный размер ряда, получаем количество рядов (не меньше 1)
 * -   высота ряда = доступная высота / количество рядов, но не меньше MIN_ROW_HEIGHT
 *     и не меньше высоты, которую требуют источники слотов ряда
 */
@Composable
fun <Source : DisplaySource?> Slots(
    slots: List<DisplaySlot<Source>>,
    offset: Dp = 58.dp,
    content: @Composable (DisplaySlot<Source>) -> Unit,
) {
    // Never below 1, so chunked always gets a valid size.
    val slotsInRow = calculateColumnCount()
    val slotsRows = remember(slots, slotsInRow) { slots.chunked(slotsInRow) }

    val sizeModifier = GlanceModifier.fillMaxSize()

    // Remembered so the item builder is rebuilt only when the rows, offset, content or column
    // count change.
    val listContent: LazyListScope.() -> Unit = remember(offset, slotsRows, content, slotsInRow) {
        {
            items(
                count = slotsRows.size,
                itemId = { LazyListScope.UnspecifiedItemId }
            ) { rowIndex ->
                val row = slotsRows[rowIndex]

                // Computed for each row, so a row holding a taller source gets more height without
                // changing the other rows.
                val rowHeight = calculateRowHeight(row, offset)

                Row(
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .height(rowHeight)
                ) {
                    row.forEach { slot ->
                        Box(
                            modifier = GlanceModifier
                                .defaultWeight()
                                .height(rowHeight)
                                .padding(2.dp)
                        ) {
                            content(slot)
                        }
                    }

                    // Spacers with equal weight keep the cells of a short last row as wide as full
                    // ones: with 3 columns and 2 slots, one spacer is added.
                    repeat(slotsInRow - row.size) {
                        Spacer(modifier = GlanceModifier.defaultWeight())
                    }
                }
            }
        }
    }

    LazyColumn(
        modifier = sizeModifier,
        content = listContent
    )
}

// Calculating

@Composable
private fun calculateColumnCount(
    minWidth: Dp = 100.dp,
    maxColumns: Int = 3,
): Int {
    // The scale is reduced by 0.8 and then floored at 1, so only font scales above 1.25 widen
    // columns. Width 250dp at scale 1.0 gives 250/100 = 2 columns; at scale 1.5 it gives 250/120 =
    // 2; at width 90dp it gives 0, which is raised to 1.
    val fontScale = LocalContext.current.resources.configuration.fontScale * 0.8f
    val widgetWidth = LocalSize.current.width

    return remember(widgetWidth, fontScale, minWidth, maxColumns) {
        (widgetWidth / (minWidth * fontScale.coerceAtLeast(1.0f)))
            .toInt()
            .coerceIn(1, maxColumns)
    }
}

/**
 * Rows split the height left after the offset into as many equal parts as fit at the minimum row
 * height, never fewer than 1. For example, height 250dp with offset 58dp at scale 1.0 leaves
 * 192dp, which gives 3 rows of 64dp; a row with a Circuit source gets 80dp instead.
 */
@Composable
fun <Source : DisplaySource?> calculateRowHeight(
    row: List<DisplaySlot<Source>>,
    offset: Dp,
): Dp {
    val fontScale = LocalContext.current.resources.configuration.fontScale
    val widgetHeight = LocalSize.current.height
    // Clamped at zero so a small widget gives a single row at the minimum height, not a negative
    // size.
    val availableHeight = (widgetHeight - offset).coerceAtLeast(0.dp)
    val linesCount = (availableHeight / (MIN_ROW_HEIGHT * fontScale).coerceAtLeast(MIN_ROW_HEIGHT)).toInt().coerceAtLeast(1)
    // The tallest height required by any source in the row; an empty row falls back to the
    // minimum.
    val customRowHeight = row.map {heightRulesForSource(fontScale, it.source) }.maxOrNull() ?: MIN_ROW_HEIGHT

    val rowHeight = (availableHeight / linesCount).coerceAtLeast(MIN_ROW_HEIGHT)

    return if (rowHeight >= customRowHeight) rowHeight else customRowHeight
}

/**
 * Only Circuit sources need more than the minimum, and their height grows with the font scale.
 */
private fun heightRulesForSource(fontScale: Float, source: DisplaySource?): Dp {
    return when (source) {
        is ControllerDisplaySource.Circuit -> 80.dp * fontScale
        else -> MIN_ROW_HEIGHT
    }
}
