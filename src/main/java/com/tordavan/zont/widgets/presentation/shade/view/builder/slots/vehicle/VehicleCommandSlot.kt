/*
 * Builds RemoteViews icon buttons for vehicle commands: autostart, engine, Webasto, guard and
 * siren. Each render method picks the loading or the normal button layout and tints one image by
 * whether the function is active. When not loading, it binds a PendingIntent from
 * PendingIntentBuilder. The engine, Webasto, guard and siren buttons send a command that flips the
 * current state through a confirmation activity. The autostart button either confirms a start or
 * opens VehicleDialog, depending on what is already running.
 */
package com.tordavan.zont.widgets.presentation.shade.view.builder.slots.vehicle

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand.Engine
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand.Guard
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand.Siren
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand.Start
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand.Webasto
import com.tordavan.zont.widgets.presentation.dto.preset.sources.VehicleDisplaySource
import com.tordavan.zont.widgets.presentation.shared.lib.PendingIntentBuilder
import com.tordavan.zont.widgets.presentation.shared.ui.VehicleDialog

import org.openapitools.client.models.VehicleStartupRequest

internal class VehicleCommandSlot(
    private val context: Context,
    private val intentBuilder: PendingIntentBuilder,
) {
    fun renderStart(
        deviceId: Int,
        source: VehicleDisplaySource.Command.Start,
        loading: Boolean,
    ): RemoteViews {
        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            // Branches are checked in order: an unavailable autostart gets the disabled icon, and
            // after that an active autostart outranks an active Webasto. For example,
            // available=true, isActive=false and isWebastoActive=true give the webasto icon in the
            // primary color.
            val (imageRes, colorRes) = when {
                !source.available -> R.drawable.autostart_disabled to R.color.onBackground
                source.isActive -> R.drawable.autostart to R.color.primary
                source.isWebastoActive -> R.drawable.webasto to R.color.primary
                else -> R.drawable.autostart to R.color.onBackground
            }
            setImageWithColor(this, imageRes, colorRes)

            // While loading, no click is bound, so tapping the loading button does nothing.
            if (!loading) {
                setOnClickPendingIntent(R.id.icon_button, buildStartClickIntent(deviceId, source))
            }
        }
    }

    fun renderEngine(
        deviceId: Int,
        source: VehicleDisplaySource.Command.Engine,
        loading: Boolean,
    ): RemoteViews {
        val imageRes = R.drawable.start_engine

        val isActive = source.isActive

        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val colorRes = if (isActive) {
                R.color.primary
            } else {
                R.color.onBackground
            }
            setImageWithColor(this, imageRes, colorRes)

            // The command carries !isActive, so a running engine yields Engine(..., false), a
            // request to stop, and a stopped engine asks to start.
            if (!loading) {
                setOnClickPendingIntent(
                    R.id.icon_button,
                    intentBuilder.buildConfirmationActivity(
                        Engine(DeviceCommandOrigin(deviceId), !isActive).toIntent(),
                    ),
                )
            }
        }
    }

    fun renderWebasto(
        deviceId: Int,
        source: VehicleDisplaySource.Command.Webasto,
        loading: Boolean,
    ): RemoteViews {
        val imageRes = R.drawable.webasto

        val isActive = source.isActive

        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val colorRes = if (isActive) {
                R.color.primary
            } else {
                R.color.onBackground
            }
            setImageWithColor(this, imageRes, colorRes)

            // Same toggle rule as the engine button: an active Webasto sends Webasto with false,
            // an inactive one with true.
            if (!loading) {
                setOnClickPendingIntent(
                    R.id.icon_button,
                    intentBuilder.buildConfirmationActivity(
                        Webasto(DeviceCommandOrigin(deviceId), !isActive).toIntent(),
                    ),
                )
            }
        }
    }

    fun renderGuard(
        deviceId: Int,
        source: VehicleDisplaySource.Command.Guard,
        loading: Boolean,
    ): RemoteViews {
        // Guard is the only toggle button here whose icon also changes with state, guard_on versus
        // guard_off, besides its tint.
        val imageRes = if (source.isActive) R.drawable.guard_on else R.drawable.guard_off

        val isActive = source.isActive

        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val colorRes = if (isActive) {
                R.color.primary
            } else {
                R.color.onBackground
            }
            setImageWithColor(this, imageRes, colorRes)

            if (!loading) {
                setOnClickPendingIntent(
                    R.id.icon_button,
                    intentBuilder.buildConfirmationActivity(
                        Guard(DeviceCommandOrigin(deviceId), !isActive).toIntent(),
                    ),
                )
            }
        }
    }

    fun renderSiren(
        deviceId: Int,
        source: VehicleDisplaySource.Command.Siren,
        loading: Boolean,
    ): RemoteViews {
        val imageRes = R.drawable.siren

        val isActive = source.isActive

        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val colorRes = if (isActive) {
                R.color.primary
            } else {
                R.color.onBackground
            }
            setImageWithColor(this, imageRes, colorRes)

            // An active siren sends Siren with false, an inactive one with true.
            if (!loading) {
                setOnClickPendingIntent(
                    R.id.icon_button,
                    intentBuilder.buildConfirmationActivity(
                        Siren(DeviceCommandOrigin(deviceId), !isActive).toIntent(),
                    ),
                )
            }
        }
    }

    /**
     * Both button layouts are addressed through the same R.id.image, so loading and normal buttons
     * are tinted alike. RemoteViews applies the tint by calling ImageView.setColorFilter(int) with
     * the color resolved here.
     */
    private fun setImageWithColor(
        remoteViews: RemoteViews,
        @DrawableRes imageRes: Int,
        @ColorRes colorRes: Int,
    ) {
        remoteViews.setImageViewResource(R.id.image, imageRes)
        remoteViews.setInt(R.id.image, "setColorFilter", context.getColor(colorRes))
    }

    /**
     * When autostart or Webasto is already running, the tap opens VehicleDialog and passes both
     * flags to it. Only when neither is running does the tap go to a confirmed Start with
     * Command.enabled.
     */
    private fun buildStartClickIntent(
        deviceId: Int,
        source: VehicleDisplaySource.Command.Start,
    ): PendingIntent =
        if (source.isWebastoActive || source.isActive)
            intentBuilder.buildActivity(
                VehicleDialog.buildIntent(
                    context = context,
                    deviceId = deviceId,
                    isActive = source.isActive,
                    isWebasto = source.isWebastoActive,
                ),
            )
        else intentBuilder.buildConfirmationActivity(
            Start(DeviceCommandOrigin(deviceId), VehicleStartupRequest.Command.enabled).toIntent(),
        )

    /**
     * Generic form of the toggle buttons above. The factory receives the device origin and the
     * negated active state, so with isActive=true it is called with false. Its command then goes
     * through the confirmation activity.
     */
    private fun <T : VehicleDeviceCommand> renderSimpleCommand(
        deviceId: Int,
        loading: Boolean,
        isActive: Boolean,
        @DrawableRes iconRes: Int,
        commandFactory: (DeviceCommandOrigin, Boolean) -> T,
    ): RemoteViews {
        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val (imageRes, colorRes) = iconRes to if (isActive) {
                R.color.primary
            } else {
                R.color.onBackground
            }
            setImageWithColor(this, imageRes, colorRes)

            if (!loading) {
                setOnClickPendingIntent(
                    R.id.icon_button,
                    intentBuilder.buildConfirmationActivity(
                        commandFactory(DeviceCommandOrigin(deviceId), !isActive).toIntent(),
                    ),
                )
            }
        }
    }

    /**
     * Generic button builder. image supplies the drawable and color pair and is always called.
     * onClick is called only when not loading, so no PendingIntent is built for a loading button.
     */
    private fun renderButton(
        loading: Boolean,
        image: () -> Pair<Int, Int>,
        onClick: () -> PendingIntent,
    ): RemoteViews {
        val layout = if (loading) R.layout.icon_button_loading else R.layout.icon_button
        return RemoteViews(context.packageName, layout).apply {
            val (imageRes, colorRes) = image()
            setImageWithColor(this, imageRes, colorRes)

            if (!loading) {
                setOnClickPendingIntent(R.id.icon_button, onClick())
            }
        }
    }
}
