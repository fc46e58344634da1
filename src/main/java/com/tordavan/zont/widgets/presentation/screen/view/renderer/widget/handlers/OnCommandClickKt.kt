package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget.handlers

import androidx.compose.runtime.Composable
import androidx.glance.LocalContext

import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand

/**
 * Reads the Glance context from composition, so this can only be called while composing a widget.
 */
@Composable
fun onCommandClickAction(command: DeviceCommand) =
    OnCommandClick.create(LocalContext.current, command)
