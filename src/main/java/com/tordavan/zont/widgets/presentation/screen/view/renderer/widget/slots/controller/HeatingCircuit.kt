/*
 * Draws one heating circuit as a widget tile in three rows of equal weight inside a
 * ColumnContainer tinted by the circuit's mode color. The top row shows a status icon on the left
 * and the actual temperature on the right. The middle row shows the target temperature or an off
 * label. The bottom row shows the circuit name. The color that ColumnContainer passes back tints
 * the text that is not highlighted.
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
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle

import com.tordavan.zont.R
import com.tordavan.zont.widgets.domain.models.device.entities.CircuitMode
import com.tordavan.zont.widgets.domain.models.device.entities.isActive
import com.tordavan.zont.widgets.domain.models.device.entities.isFail
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.ColumnContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.FailureIcon
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.TemperatureValue
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.hexToColor

import org.openapitools.client.models.Circuit

@Composable
fun HeatingCircuitSlot(
    heatingCircuit: Circuit,
    mode: CircuitMode?
) {
    // A null mode or mode color falls back to onSurface, ColumnContainer's own default, and the
    // container hands the resolved color back to the lambda.
    val modeColor = hexToColor(mode?.color, default = GlanceTheme.colors.onSurface)

    ColumnContainer(fgColor = modeColor) { contentColor ->
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .defaultWeight()
        ) {
            // Failure is checked first, so a failed circuit shows only the failure icon even if it
            // is also active; with neither flag set, the `when` has no `else` and the left side
            // stays empty.
            when {
                heatingCircuit.isFail -> FailureIcon()
                heatingCircuit.isActive -> IconWithDescription(
                    resId = R.drawable.heat_request,
                    description = "Heat request",
                    size = 18.dp,
                    provider = GlanceTheme.colors.tertiary
                )
            }

            // The weighted spacer takes up the free width and pushes the temperature to the right
            // edge, whether or not an icon was drawn.
            Spacer(GlanceModifier.defaultWeight())

            // Actual temperature
            Row(
                horizontalAlignment = Alignment.End,
                verticalAlignment = Alignment.Top
            ) {
                // An active circuit shows its actual temperature in tertiary, the same color as
                // the heat-request icon; otherwise it uses the container's resolved color.
                TemperatureValue(
                    value = heatingCircuit.actualTemp,
                    fontSize = 12f,
                    color = if (heatingCircuit.isActive) GlanceTheme.colors.tertiary
                    else contentColor
                )
            }
        }

        // The three boxes each take `defaultWeight`, so they split the tile's height evenly
        // between them.
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .defaultWeight(),
            contentAlignment = Alignment.Center
        ) {
            // An off circuit shows a fixed label in place of the target temperature.
            if (heatingCircuit.isOff) {
                Text("Отключен", style = TextStyle(contentColor))
            } else {
                // No color or size is passed here, so the target takes TemperatureValue's own
                // defaults rather than `contentColor`.
                TemperatureValue(heatingCircuit.targetTemp)
            }
        }

        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .defaultWeight(),
            contentAlignment = Alignment.Center
        ) {
            // `maxLines = 1` keeps a long name on one line within the bottom box.
            Text(
                heatingCircuit.name,
                style = TextStyle(contentColor, textAlign = TextAlign.Center),
                maxLines = 1
            )
        }
    }

}
