/*
 * Fetches devices from the repository, converts each raw item with DeviceMapper into a domain
 * DerivedDevice, and wraps the outcome in DataResponse. A repository error keeps its exception and
 * falls back to a generic message when the server gives none.
 */
package com.tordavan.zont.widgets.domain.service

import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.mappers.DeviceMapper
import com.tordavan.zont.widgets.data.repository.DeviceRepository
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import javax.inject.Inject

class DeviceService @Inject constructor(
    private val repository: DeviceRepository,
) {
    private val mapper = DeviceMapper()

    fun getDevices(deviceIds: List<Int>): DataResponse<List<DerivedDevice>> {
        return when (val response = repository.getDevices(deviceIds)) {
            is ApiResponse.Success -> {
                // Items the mapper returns null for are dropped, so the list can be shorter than
                // deviceIds; for example, three ids with one unmappable item yield two devices.
                val devices = response.data.mapNotNull { mapper.mapDevice(it) }
                DataResponse.Success(devices)
            }
            is ApiResponse.Error -> {
                DataResponse.Error(
                    response.error ?: "Неизвестная ошибка",
                    response.exception,
                )
            }
        }
    }

    fun getDevice(deviceId: Int): DataResponse<DerivedDevice> {
        return when (val response = repository.getDevice(deviceId)) {
            is ApiResponse.Success -> {
                val device = mapper.mapDevice(response.data)
                if (device != null) {
                    DataResponse.Success(device)
                } else {
                    // A successful call whose payload cannot be mapped is still reported as an
                    // error, with no throwable attached.
                    DataResponse.Error("Не удалось получить устройство")
                }
            }
            is ApiResponse.Error -> {
                DataResponse.Error(
                    response.error ?: "Неизвестная ошибка",
                    response.exception,
                )
            }
        }
    }
}
