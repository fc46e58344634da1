/*
 * Renders one sensor as a Glance widget slot. SensorSlot picks an analog layout or a trigger
 * layout. The analog layout shows a colored bar and a value with its unit. The trigger layout
 * shows an icon for the sensor type. Both go through SensorScaffold, which wraps the content in
 * RowContainer, puts the content on the top row with an optional failure icon before it, and puts
 * the sensor name on the bottom row. RowContainer's foreground color is passed down so the value,
 * icon and name all use it.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.absolutePadding
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.tordavan.zont.widgets.domain.models.device.entities.isAlarm
import com.tordavan.zont.widgets.domain.models.device.entities.isAnalog
import com.tordavan.zont.widgets.domain.models.device.entities.isFailure
import com.tordavan.zont.widgets.domain.models.device.entities.isLimitsExceeded
import com.tordavan.zont.widgets.domain.models.device.entities.isSilentAlarm
import com.tordavan.zont.widgets.presentation.dto.extensions.icon
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.FailureIcon
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.RowContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.ValueWithUnit
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.hexToColor

import org.openapitools.client.models.Sensor

@Composable
fun SensorSlot(sensor: Sensor) {
    // A non-analog sensor needs an icon for its type. When icon() returns null, the slot emits
    // nothing.
    if (sensor.isAnalog) AnalogSensor(sensor)
    else sensor.type.icon()?.let { TriggerSensor(sensor, it) }
}

@Composable
private fun AnalogSensor(sensor: Sensor) {
    // The analog layout aligns the value row and the name to the end, unlike the centered defaults
    // the trigger layout keeps.
    SensorScaffold(
        sensor = sensor,
        indicator = {
            Box(
                modifier = GlanceModifier
                    .background(hexToColor(sensor.color, default = GlanceTheme.colors.primary))
                    .width(width = 4.dp)
                    .height(40.dp)
                    .cornerRadius(24.dp),
                content = {}
            )
        },
        nameAlign = TextAlign.End,
        horizontalAlignment = Alignment.End
    ) { foregroundColor ->
        ValueWithUnit(
            value = sensor.value,
            unit = sensor.unit,
            color = when {
                // Exceeded limits turn the value error-colored only when the sensor is not in
                // alarm. In alarm, RowContainer already gets isError, so the value keeps the
                // foreground color chosen for that state.
                sensor.isLimitsExceeded && !sensor.isAlarm -> GlanceTheme.colors.error
                else -> foregroundColor
            }
        )
    }
}

@Composable
private fun TriggerSensor(sensor: Sensor, @DrawableRes icon: Int) {
    // Uses every scaffold default: no indicator, and a centered icon and name. The type name
    // serves as the icon's description.
    SensorScaffold(sensor) { foregroundColor ->
        IconWithDescription(
            resId = icon,
            description = sensor.type.name,
            provider = foregroundColor
        )
    }
}

@Composable
private fun SensorScaffold(
    sensor: Sensor,
    indicator: (@Composable () -> Unit)? = null,
    nameAlign: TextAlign = TextAlign.Center,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable RowScope.(foregroundColor: ColorProvider) -> Unit
) {
    // The alarm and silent-alarm flags choose RowContainer's color scheme. The foregroundColor it
    // yields is reused for the content and the name.
    RowContainer(
        horizontalAlignment = Alignment.Start,
        isError = sensor.isAlarm,
        isTertiary = sensor.isSilentAlarm
    ) { foregroundColor ->
        if (indicator != null) {
            // The indicator sits before the column with a 4dp start inset. It is placed only when
            // the caller supplies one.
            Box(modifier = GlanceModifier.padding(start = 4.dp)) {
                indicator()
            }
        }
        Column(
            modifier = GlanceModifier
                .padding(horizontal = 8.dp)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top Row and the name Box both take defaultWeight, so they split the column
            // height equally.
            Row(
                verticalAlignment = verticalAlignment,
                horizontalAlignment = horizontalAlignment,
                modifier = GlanceModifier.defaultWeight().fillMaxWidth()
            ) {
                // The failure icon comes before the content in the same row and is pinned to the
                // top with a 4dp offset. useOnError ties its color to the alarm state.
                if (sensor.isFailure) {
                    Box(
                        contentAlignment = Alignment.TopCenter,
                        modifier = GlanceModifier.fillMaxHeight().absolutePadding(top = 4.dp)
                    ) {
                        FailureIcon(useOnError = sensor.isAlarm)
                    }
                }

                content(foregroundColor)
            }

            Box(
                modifier = GlanceModifier.defaultWeight(),
                contentAlignment = Alignment.Center
            ) {
                // The name is capped at two lines, within the lower half of the column.
                Text(
                    text = sensor.name,
                    modifier = GlanceModifier.fillMaxWidth(),
                    maxLines = 2,
                    style = TextStyle(color = foregroundColor, textAlign = nameAlign),
                )
            }
        }
    }
}
