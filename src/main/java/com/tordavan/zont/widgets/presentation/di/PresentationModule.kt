/*
 * Wires the widget model and the shade and screen presenters into Hilt's application-wide
 * singleton scope; the one Model built here is injected into both presenters, so any state it
 * holds is shared between them.
 */
package com.tordavan.zont.widgets.presentation.di

import android.content.Context
import com.tordavan.zont.widgets.data.services.NotificationService
import com.tordavan.zont.widgets.data.services.Notifier
import com.tordavan.zont.widgets.data.services.VibratorService
import com.tordavan.zont.widgets.domain.service.ControllerDeviceService
import com.tordavan.zont.widgets.domain.service.DeviceService
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService
import com.tordavan.zont.widgets.presentation.model.Model
import com.tordavan.zont.widgets.presentation.screen.ScreenPresenter
import com.tordavan.zont.widgets.presentation.shade.ShadePresenter
import com.tordavan.zont.widgets.presentation.shade.view.ShadeView
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PresentationModule {
    /**
     * Arguments are passed by position, with the controller service ahead of the vehicle service,
     * which differs from this method's parameter order; keep them matched to Model's constructor
     * when editing.
     */
    @Provides
    @Singleton
    fun provideWidgetModel(
        deviceService: DeviceService,
        vehicleDeviceService: VehicleDeviceService,
        controllerDeviceService: ControllerDeviceService,
    ): Model = Model(deviceService, controllerDeviceService, vehicleDeviceService)

    /**
     * Only the shade presenter receives a view and a notification service; the screen presenter
     * below gets neither.
     */
    @Provides
    @Singleton
    fun provideShadeWidgetPresenter(
        context: Context,
        view: ShadeView,
        notifier: Notifier,
        vibrator: VibratorService,
        model: Model,
        notificationService: NotificationService,
    ): ShadePresenter = ShadePresenter(context, model, view, notifier, vibrator, notificationService)

    @Provides
    @Singleton
    fun provideScreenWidgetPresenter(
        context: Context,
        notifier: Notifier,
        vibrator: VibratorService,
        model: Model,
    ): ScreenPresenter = ScreenPresenter(context, model, notifier, vibrator)
}
