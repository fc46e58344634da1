/*
 * Wires the widget data layer into the app-wide Hilt singleton component. One WidgetApiFactory
 * feeds one WidgetApiHolder, and that same holder is handed to all three device repositories, so
 * they share whatever API state it carries. The notification, notifier and vibration services are
 * built from the application context and from system services. Bindings marked @Singleton are
 * created once per process, while the unmarked ones run again for each injection.
 */
package com.tordavan.zont.widgets.data.di

import android.content.Context
import android.os.Vibrator

import androidx.core.app.NotificationManagerCompat

import com.tordavan.zont.widgets.data.api.WidgetApiFactory
import com.tordavan.zont.widgets.data.api.WidgetApiHolder
import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository
import com.tordavan.zont.widgets.data.repository.DeviceRepository
import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository
import com.tordavan.zont.widgets.data.services.NotificationService
import com.tordavan.zont.widgets.data.services.Notifier
import com.tordavan.zont.widgets.data.services.VibratorService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    /**
     * Exposes the application context as an unqualified Context, which is the Context that
     * provideNotificationService receives.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    /**
     * Unscoped, so each request does a new system-service lookup; the !! throws
     * NullPointerException if the system returns no Vibrator.
     */
    @Provides
    fun provideVibrator(@ApplicationContext context: Context): Vibrator =
        context.getSystemService(Vibrator::class.java)!!

    @Provides
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManagerCompat =
        NotificationManagerCompat.from(context)

    @Provides
    @Singleton
    fun provideWidgetApiFactory(@ApplicationContext context: Context): WidgetApiFactory {
        return WidgetApiFactory(context)
    }

    /**
     * The holder built here is the single instance passed to every repository below.
     */
    @Provides
    @Singleton
    fun provideWidgetApiHolder(
        factory: WidgetApiFactory
    ): WidgetApiHolder {
        return WidgetApiHolder(factory)
    }

    @Provides
    @Singleton
    fun provideDeviceRepository(
        api: WidgetApiHolder
    ): DeviceRepository {
        return DeviceRepository(api)
    }

    @Provides
    @Singleton
    fun provideNotificationService(
        context: Context,
        manager: NotificationManagerCompat
    ): NotificationService {
        return NotificationService(context, manager)
    }

    @Provides
    @Singleton
    fun provideNotifier(
        @ApplicationContext context: Context,
    ): Notifier {
        return Notifier(context)
    }

    @Provides
    @Singleton
    fun provideVibratorService(
        vibrator: Vibrator
    ): VibratorService {
        return VibratorService(vibrator)
    }

    /**
     * Gets the same holder instance as DeviceRepository and VehicleDeviceRepository.
     */
    @Provides
    @Singleton
    fun provideControllerDeviceRepository(
        api: WidgetApiHolder
    ): ControllerDeviceRepository {
        return ControllerDeviceRepository(api)
    }

    @Provides
    @Singleton
    fun provideVehicleDeviceRepository(
        api: WidgetApiHolder
    ): VehicleDeviceRepository {
        return VehicleDeviceRepository(api)
    }


}
