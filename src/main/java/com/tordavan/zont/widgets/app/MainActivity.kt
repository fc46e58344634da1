/*
 * Sets up a demo host for the widgets: it stores the app config, shows the device list from the
 * injected repository, and drives the widget receivers through broadcasts. In onCreate the config
 * is written first, then the UI is composed, then the shade receiver gets an init command with two
 * presets. A device click sends the screen receiver a pin request whose preset depends on the
 * device's type.
 */
package com.tordavan.zont.widgets.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.tordavan.zont.widgets.app.mocks.presets.SCREEN_700
import com.tordavan.zont.widgets.app.mocks.presets.SCREEN_VEHICLE_DEVICE_PRESET
import com.tordavan.zont.widgets.app.mocks.presets.SHADE_C2000
import com.tordavan.zont.widgets.app.mocks.presets.SHADE_VEHICLE_DEVICE_PRESET
import com.tordavan.zont.widgets.data.providers.AppConfigProvider
import com.tordavan.zont.widgets.data.repository.DeviceRepository
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenWidgetCommand
import com.tordavan.zont.widgets.presentation.shade.communication.ShadeReceiver
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeWidgetCommand
import com.tordavan.zont.widgets.presentation.shared.lib.IntentBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Filled by Hilt during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var deviceRepository: DeviceRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host comes from the launching intent's "host" extra and falls back to the default
        // when the extra is absent; it is stored before the UI and broadcast run.
        AppConfigProvider(this).setConfig(
            AppConfigProvider.AppConfig(
                intent.getStringExtra("host") ?: "https://my.app.example/",
                "demo_user",
                "YOUR_PASSWORD"
            )
        )
        setContent {
            Devices(deviceRepository = deviceRepository, onDeviceClick = ::onDeviceClick)
        }
        // The widgets string is a JSON array made by interpolation, e.g. "[A, B]", so each preset
        // constant must itself be valid JSON. It is sent on every onCreate, including after
        // recreation.
        IntentBuilder(this, ShadeReceiver::class.java).sendBroadcast(
            ShadeWidgetCommand.InitWidgets(
                widgets = "[$SHADE_VEHICLE_DEVICE_PRESET, $SHADE_C2000]"
            ).toIntent()
        )
    }

    private fun onDeviceClick(device: DerivedDevice) {
        // Only VehicleDevice gets the vehicle preset; every other DerivedDevice falls back to
        // SCREEN_700.
        val widgetPreset = when (device) {
            is VehicleDevice -> SCREEN_VEHICLE_DEVICE_PRESET
            else -> SCREEN_700
        }
        IntentBuilder(this, ScreenReceiver::class.java).sendBroadcast(
            ScreenWidgetCommand.WidgetPinRequest(preset = widgetPreset).toIntent()
        )
    }
}
