/*
 * Registers the three device services with Hilt in the application-wide component, each built
 * around the repository of the matching kind.
 */
package com.tordavan.zont.widgets.domain.di

import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository
import com.tordavan.zont.widgets.data.repository.DeviceRepository
import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository
import com.tordavan.zont.widgets.domain.service.ControllerDeviceService
import com.tordavan.zont.widgets.domain.service.DeviceService
import com.tordavan.zont.widgets.domain.service.VehicleDeviceService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal object DomainModule {
    @Provides
    @Singleton
    fun provideDeviceService(deviceRepository: DeviceRepository) =
        DeviceService(deviceRepository)

    @Provides
    @Singleton
    fun provideControllerDeviceService(deviceRepository: ControllerDeviceRepository) =
        ControllerDeviceService(deviceRepository)

    @Provides
    @Singleton
    fun provideVehicleDeviceService(deviceRepository: VehicleDeviceRepository) =
        VehicleDeviceService(deviceRepository)
}
