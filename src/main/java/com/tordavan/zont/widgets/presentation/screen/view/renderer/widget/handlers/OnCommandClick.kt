/*
 * Turns a device command into a Glance click action that starts ScreenReceiver with a confirmation
 * intent wrapping the command's own intent, built by IntentBuilder.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.glance.LocalContext
import androidx.glance.appwidget.action.actionStartActivity

import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.shared.lib.IntentBuilder

object OnCommandClick {
    fun create(
        context: Context,
        command: DeviceCommand
    ) = actionStartActivity(
        IntentBuilder(context, ScreenReceiver::class.java)
            .buildConfirmationIntent(command.toIntent())
    )
}

/**
 * Reads the context from Glance's LocalContext, so it must be called during composition; slots
 * pass its result straight to onClick.
 */
@Composable
fun onCommandClickAction(command: DeviceCommand) =
    OnCommandClick.create(LocalContext.current, command)
