/*
 * Draws a widget tile for one heating circuit as three stacked rows, each taking an equal share of
 * the height. The top row holds a status icon and the actual temperature, the middle row shows the
 * target temperature centered, and the bottom row shows the circuit name on one line.
 * ColumnContainer switches to its error styling when the circuit is failed, and it passes its
 * foreground color to the content, which tints the icon and name.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.tordavan.zont.R
import com.tordavan.zont.widgets.domain.models.device.entities.isFail
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.ColumnContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.FailureIcon
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.TemperatureValue
import org.openapitools.client.models.Circuit

@Composable
fun BoilerCircuitSlot(boilerCircuit: Circuit) {
    ColumnContainer(
        isError = boilerCircuit.isFail
    ) { foregroundColor ->
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = GlanceModifier.fillMaxWidth().defaultWeight()
        ) {
            when {
                // A failed circuit shows only the failure icon, so the flame and its active state
                // stay hidden until the failure clears.
                boilerCircuit.isFail -> FailureIcon(
                    color = foregroundColor
                )

                else -> {
                    // An active circuit lights the flame in the theme's error color, while an idle
                    // one uses the same foreground color as the text.
                    val imageColor = when {
                        boilerCircuit.active && !boilerCircuit.isFail -> GlanceTheme.colors.error
                        else -> foregroundColor
                    }

                    IconWithDescription(
                        resId = R.drawable.boiler_flame,
                        description = "Heating circuit is active",
                        size = 18.dp,
                        provider = imageColor
                    )
                }
            }
            // The weighted spacer takes all free width, which pushes the actual temperature to the
            // right edge of the top row.
            Spacer(GlanceModifier.defaultWeight())
            TemperatureValue(
                value = boilerCircuit.actualTemp,
                fontSize = 12f
            )
        }

        // This row and the next both use defaultWeight, like the top row, so all three rows split
        // the container's height equally.
        Box(
            contentAlignment = Alignment.Center,
            modifier = GlanceModifier.fillMaxWidth().defaultWeight()
        ) {
            TemperatureValue(value = boilerCircuit.targetTemp)
        }

        Box(
            contentAlignment = Alignment.Center,
            modifier = GlanceModifier.fillMaxWidth().defaultWeight()
        ) {
            Text(
                text = boilerCircuit.name,
                style = TextStyle(color = foregroundColor),
                maxLines = 1
            )
        }
    }
}
