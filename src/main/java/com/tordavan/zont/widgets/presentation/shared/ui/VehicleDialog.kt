/*
 * Shows a bottom sheet of vehicle autostart commands for one device and broadcasts the one the
 * user picks. buildIntent packs the device id and the two flags as extras, and onCreate reads them
 * back. onCreate adds a "Запустить двигатель" button only when IS_WEBASTO is true, a "Продлить
 * автозапуск" button only when IS_ACTIVE is true, and a "Выключить" button always. Each button
 * dismisses the sheet, sends a VehicleDeviceCommand.Start with the enabled, delay or disabled
 * command to both ScreenReceiver and ShadeReceiver, then finishes the activity.
 */
package com.tordavan.zont.widgets.presentation.shared.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.tordavan.zont.R
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommandOrigin
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.shade.communication.ShadeReceiver
import org.openapitools.client.models.VehicleStartupRequest

class VehicleDialog : AppCompatActivity() {
    companion object {
        const val DEVICE_ID = "DEVICE_ID"
        const val IS_ACTIVE = "IS_ACTIVE"  // Есть ли активный автозапуск
        const val IS_WEBASTO = "IS_WEBASTO"  // Есть ли Webasto

        /**
         * Создать намерение
         */
        fun buildIntent(context: Context, deviceId: Int, isActive:Boolean, isWebasto: Boolean): Intent {
            return Intent(context, VehicleDialog::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                // non-activity Context, such as an application or widget context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(DEVICE_ID, deviceId)
                putExtra(IS_WEBASTO, isWebasto)
                putExtra(IS_ACTIVE, isActive)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isActive = intent.getBooleanExtra(IS_ACTIVE, false)
        val isWebasto = intent.getBooleanExtra(IS_WEBASTO, false)
        // A missing DEVICE_ID extra yields -1, and that value is still wrapped into the origin
        // used by every command below.
        val origin = DeviceCommandOrigin(intent.getIntExtra(DEVICE_ID, -1))

        // The sheet is built on a ContextThemeWrapper so R.style.BottomSheet applies to it. Inside
        // apply, this is the dialog, while this@VehicleDialog is the activity.
        BottomSheetDialog(ContextThemeWrapper(this, R.style.BottomSheet)).apply {
            val container = LinearLayout(this@VehicleDialog).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(32, 32, 32, 32)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // Графический элемент для подсказки свайпа
            val handle = View(this@VehicleDialog).apply {
                // The 180 by 8 size is in pixels, not dp, as are the padding and margins here, so
                // their on-screen size varies with screen density.
                layoutParams = LinearLayout.LayoutParams(180, 8).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = 8
                    bottomMargin = 8
                }
                background = ContextCompat.getDrawable(this@VehicleDialog, R.drawable.bottom_sheet_handle)
            }
            container.addView(handle)

            val colorBackground = ContextCompat.getColor(this@VehicleDialog, R.color.background)
            val colorOn = ContextCompat.getColor(this@VehicleDialog, R.color.onBackground)

            // Example: isWebasto=false and isActive=true give two buttons, "Продлить автозапуск"
            // and "Выключить".
            if(isWebasto)
                container.addView(createAction(this, this@VehicleDialog, this@VehicleDialog, "Запустить двигатель", colorBackground, colorOn) {
                    sendCommand(VehicleDeviceCommand.Start(origin, VehicleStartupRequest.Command.enabled))
                })
            if(isActive)
                container.addView(createAction(this, this@VehicleDialog, this@VehicleDialog, "Продлить автозапуск", colorBackground, colorOn) {
                    sendCommand(VehicleDeviceCommand.Start(origin, VehicleStartupRequest.Command.delay))
                })
            container.addView(createAction(this, this@VehicleDialog, this@VehicleDialog, "Выключить", colorBackground, colorOn) {
                sendCommand(VehicleDeviceCommand.Start(origin, VehicleStartupRequest.Command.disabled))
            })

            setContentView(container)
            // Cancelling the sheet without choosing a command also finishes the activity, so it
            // does not remain open with no dialog.
            setOnCancelListener { finish() }
            show()
        }
    }

    /**
     * Создать графический элемент "Действие"
     */
    private fun createAction(
        dialog: BottomSheetDialog,
        activity: VehicleDialog,
        context: Context,
        title: String,
        backgroundColor: Int,
        onColor: Int,
        action: () -> Unit
    ): MaterialButton {
        return MaterialButton(context).apply {
            text = title
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 8 }
            setTextColor(onColor)
            backgroundTintList = ColorStateList.valueOf(backgroundColor)
            // Dismiss runs before the action and finish after it. The command is therefore
            // broadcast before finish() runs on the activity that sendCommand uses as its Context.
            setOnClickListener {
                dialog.dismiss()
                action()
                activity.finish()
            }
        }
    }

    /**
     * Отправить команду
     */
    private fun sendCommand(command: VehicleDeviceCommand){
        // The same command is turned into two Intents, one per receiver class, and both are
        // broadcast, so each receiver gets its own copy.
        val intentScreen = command.toIntent(this, ScreenReceiver::class.java)
        val intentShade = command.toIntent(this, ShadeReceiver::class.java)
        sendBroadcast(intentScreen)
        sendBroadcast(intentShade)
    }
}
