/*
 * Builds the RemoteViews for one guard zone of a controller device, as a compact icon button or as
 * an expanded row with the zone name. Both forms ask chooseCommand for the icon, its tint and the
 * command a tap should send. They bind that command through a confirmation activity only when the
 * zone is not loading. Loading is shown by swapping the compact layout, or by toggling the spinner
 * and the state icon inside the expanded one.
 */
package com.tordavan.zont.widgets.presentation.shade.view.builder.slots.controller

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.tordavan.zont.R
import com.tordavan.zont.widgets.domain.models.device.entities.isDisabled
import com.tordavan.zont.widgets.domain.models.device.entities.isEnabled
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand.SetGuard
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.shared.lib.PendingIntentBuilder

import org.openapitools.client.models.GuardState
import org.openapitools.client.models.GuardZone

internal class GuardZoneSlot(
    private val context: Context,
    private val intentCreator: PendingIntentBuilder,
) {
    fun renderCompact(
        deviceId: Int,
        zone: GuardZone,
        loading: Boolean,
    ): RemoteViews {
        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val (image, colorId, command) = chooseCommand(deviceId, zone.id, zone.state)
            createIcon(R.id.image, image, colorId)

            // While loading, no click intent is bound, so a tap on the loading button sends
            // nothing.
            if (!loading) {
                setOnClickPendingIntent(
                    R.id.icon_button,
                    intentCreator.buildConfirmationActivity(command.toIntent()),
                )
            }
        }
    }

    fun renderExpanded(
        deviceId: Int,
        zone: GuardZone,
        loading: Boolean,
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.guard_zone).apply {
            val (image, colorId, command) = chooseCommand(deviceId, zone.id, zone.state)
            setTextViewText(R.id.name, zone.name)
            createIcon(R.id.state, image, colorId)
            applyLoading(loading)

            if (!loading) {
                setOnClickPendingIntent(
                    R.id.gard_zone,
                    intentCreator.buildConfirmationActivity(command.toIntent()),
                )
            }

            // Only an alarm changes these views; otherwise the alarm view keeps the layout's
            // visibility and the name keeps its default color.
            if (zone.alarm) {
                setViewVisibility(R.id.alarm, VISIBLE)
                setTextColor(R.id.name, context.getColor(R.color.tertiary))
            }
        }
    }

    private fun RemoteViews.createIcon(
        @IdRes id: Int,
        @DrawableRes image: Int,
        @ColorRes colorId: Int,
    ) {
        setImageViewResource(id, image)
        setInt(id, "setColorFilter", context.getColor(colorId))
    }

    private fun RemoteViews.applyLoading(isLoading: Boolean) {
        // Exactly one of the spinner and the state icon is visible at a time.
        setViewVisibility(R.id.loading, if (isLoading) VISIBLE else GONE)
        setViewVisibility(R.id.state, if (isLoading) GONE else VISIBLE)
    }

    /**
     * Returns the drawable, the tint and the command to send. For the two known states the command
     * carries the opposite of the current state. An enabled zone shows guard_on in the primary
     * color, and a tap asks to disable it. A disabled zone shows guard_off, and a tap asks to
     * enable it.
     */
    private fun chooseCommand(
        deviceId: Int,
        id: Int,
        state: GuardState?,
    ): Triple<Int, Int, SetGuard> = when {
        state.isEnabled -> Triple(
            R.drawable.guard_on,
            R.color.primary,
            SetGuard(DeviceCommandOrigin(deviceId), id, enabled = false),
        )

        state.isDisabled -> Triple(
            R.drawable.guard_off,
            R.color.onBackground,
            SetGuard(DeviceCommandOrigin(deviceId), id, enabled = true),
        )

        else -> Triple(
            R.drawable.guard_off,
            R.color.onBackground,
            SetGuard(DeviceCommandOrigin(deviceId), id, enabled = false),
        )
    }
}
