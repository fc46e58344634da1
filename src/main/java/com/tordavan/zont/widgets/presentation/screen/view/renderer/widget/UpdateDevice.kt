/*
 * Renders a round icon button that, when tapped, runs UpdateDeviceCallback with deviceId attached
 * under UpdateDeviceCallback.DEVICE_ID_PARAMETER. The button is enabled only while disabled is
 * false.
 */
package com.tordavan.zont.widgets.presentation.screen.view.renderer.widget

import androidx.compose.runtime.Composable
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.components.CircleIconButton

import com.tordavan.zont.R

@Composable
fun UpdateDevice(deviceId: Int, disabled: Boolean) {
    // The id is sent as an action parameter because a Glance callback reads its input from
    // ActionParameters, not from values captured in this composable.
    CircleIconButton(
        imageProvider = ImageProvider(R.drawable.update),
        contentDescription = "Go to settings",
        onClick = actionRunCallback<UpdateDeviceCallback>(
            actionParametersOf(UpdateDeviceCallback.DEVICE_ID_PARAMETER to deviceId)
        ),
        enabled = !disabled,
        backgroundColor = null
    )
}
