/*
 * Draws the autostart cell of a vehicle widget as one clickable Glance row. The icon and tint come
 * from the vehicle's availability, autostart and heater flags. A click either sends a start
 * command or opens the vehicle dialog. While a command is pending, a loading indicator takes the
 * icon's place, and while autostart runs, the remaining time from until is drawn over the icon.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.vehicle

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.IconWithDescription
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.LoadingIndicator
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.RowContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction
import com.tordavan.zont.widgets.presentation.shared.lib.Time
import com.tordavan.zont.widgets.presentation.shared.ui.VehicleDialog

import org.openapitools.client.models.VehicleStartupRequest

@Composable
fun VehicleStartSlot(
    vehicleId: Int,
    available: Boolean,
    isActive: Boolean,
    webastoActive: Boolean,
    until: Int?,
    loading: Boolean,
) {
    // Order matters here: unavailability wins over any running state, and autostart wins over the
    // heater. So available = false with isActive = true draws autostart_disabled in onBackground,
    // and isActive and webastoActive both true draw the autostart icon, not the webasto one, in
    // primary.
    val (color, icon) = when {
        !available -> Pair(GlanceTheme.colors.onBackground, R.drawable.autostart_disabled)
        isActive -> Pair(GlanceTheme.colors.primary, R.drawable.autostart)
        webastoActive -> Pair(GlanceTheme.colors.primary, R.drawable.webasto)
        else -> Pair(GlanceTheme.colors.onBackground, R.drawable.autostart)
    }

    // Nothing running: send the start command directly; otherwise open the vehicle dialog.
    val action = if (!isActive && !webastoActive) {
        // Builds a Start command for this vehicle with startup set to enabled and hands it to the
        // shared command click handler.
        onCommandClickAction(
            VehicleDeviceCommand.Start(
                origin = DeviceCommandOrigin(vehicleId),
                startCommand = VehicleStartupRequest.Command.enabled,
            )
        )
    } else {
        // The context is read only in this branch, because only the dialog intent needs one.
        val context = LocalContext.current
        // The dialog always offers off, adds extend while autostart runs and an engine start while
        // the heater runs.
        actionStartActivity(
            VehicleDialog.buildIntent(
                context = context,
                deviceId = vehicleId,
                isActive = isActive,
                isWebasto = webastoActive,
            )
        )
    }

    RowContainer(
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
        onClick = action,
    ) {
        // There are two stacked boxes: the inner one centres the icon or indicator, and the outer
        // one lets the time text be laid on top of it.
        Box(
            modifier = GlanceModifier.fillMaxSize()
        ) {
            Box(
                modifier = GlanceModifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // While a command for this slot is pending, the indicator replaces the icon, and
                // the time text below is hidden as well.
                if (loading) {
                    LoadingIndicator()
                } else {
                    IconWithDescription(
                        resId = icon,
                        description = "Autoignition",
                        size = 32.dp,
                        provider = color
                    )
                }
            }

            // The time shows only while autostart itself runs, so a heater-only state or a null
            // until draws no text.
            if (until != null && isActive && !loading) {
                val untilText = Time.format(until)
                // Time.format can yield null, and then nothing is drawn.
                if (untilText != null) {
                    Text(
                        text = untilText,
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .padding(top = 2.dp, end = 4.dp),
                        style = TextStyle(
                            color = GlanceTheme.colors.primary,
                            fontSize = 12.sp
                        )
                    )
                }
            }
        }
    }
}
