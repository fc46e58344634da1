/*
 * Sets up the app process after Hilt injection: it initialises the JSON serializer and ThreeTenABP
 * time-zone data, forces the nested classes of five command types to load, and gives WorkManager a
 * configuration that uses Hilt's worker factory.
 */
package com.tordavan.zont.widgets.app

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.jakewharton.threetenabp.AndroidThreeTen
import com.tordavan.zont.widgets.data.serializer.JsonSerializer
import com.tordavan.zont.widgets.presentation.dto.commands.device.ControllerDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.VehicleDeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.widget.UpdateWidgetCommand
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenWidgetCommand
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeWidgetCommand
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application(), Configuration.Provider {

    /**
     * Hilt fills this in during super.onCreate, and reading workManagerConfiguration before then
     * throws, because the property is lateinit.
     */
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        // Must come first: Hilt performs injection here, before the serializer and command classes
        // are set up.
        super.onCreate()
        JsonSerializer.initSerializer()
        AndroidThreeTen.init(this)
        // Each command registers its parser in its companion's init block: load them all, so a
        // command arriving in a new process is recognised.
        listOf(ControllerDeviceCommand::class, VehicleDeviceCommand::class, UpdateWidgetCommand::class,
            ScreenWidgetCommand::class, ShadeWidgetCommand::class)
            .flatMap { it.java.declaredClasses.asList() }
            .forEach { Class.forName(it.name, true, it.classLoader) }
    }

    /**
     * A new configuration is built on each read, using the injected factory so that workers can
     * receive Hilt-provided dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
