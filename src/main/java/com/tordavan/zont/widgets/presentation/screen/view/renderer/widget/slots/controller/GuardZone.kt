/*
 * Renders one security zone as a clickable tile, with a guard state icon above the zone name. A
 * click sends a SetGuard command for this zone and widget origin. An alarm switches the tile to
 * error styling, and enabled = false shows it as loading.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.controller

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.text.TextAlign
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.tordavan.zont.widgets.domain.models.device.entities.isEnabled
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.screen.view.renderer.shared.ColumnContainer
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers.onCommandClickAction
import com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.slots.GuardStateView
import org.openapitools.client.models.GuardState
import org.openapitools.client.models.GuardZone

@Composable
fun GuardZoneSlot(origin: Int, guardZone: GuardZone, enabled: Boolean) {
    // The state is read once, so the command and the icon below agree: an enabled zone shows the
    // on icon and sends enabled = false.
    val state = guardZone.state
    // Clicking toggles the guard: enable it unless it is already enabled
    val action = onCommandClickAction(
        ControllerDeviceCommand.SetGuard(
            origin = DeviceCommandOrigin(origin),
            zoneId = guardZone.id,
            enabled = state != GuardState.enabled
        )
    )

    // Error styling follows the alarm flag alone, so a zone can look alarmed whether or not it is
    // guarded.
    ColumnContainer(
        isError = guardZone.alarm,
        onClick = action,
        isLoading = !enabled
    ) { foregroundColor ->
        GuardStateView(on = state.isEnabled, size = 24.dp)
        // The name is centered and may wrap to two lines, unlike the one-line names on circuit
        // tiles.
        Text(
            text = guardZone.name,
            style = TextStyle(
                color = foregroundColor,
                textAlign = TextAlign.Center
            ),
            maxLines = 2
        )
    }
}
