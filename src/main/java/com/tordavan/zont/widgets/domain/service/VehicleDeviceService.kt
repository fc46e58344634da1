package com.tordavan.zont.widgets.domain.service

import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.mappers.DeviceMapper
import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.device.VehicleDevice
import org.openapitools.client.models.EnableCommand
import org.openapitools.client.models.SetVehicleGuard
import org.openapitools.client.models.TriggerButtonRequest
import org.openapitools.client.models.VehicleStartupRequest
import javax.inject.Inject

/**
 * Turns each vehicle command sent through the repository into a DataMessageResponse. A repository
 * error becomes Error, carrying the server text or a default. A success is mapped to a
 * VehicleDevice and paired with a message chosen for that command.
 */
class VehicleDeviceService @Inject constructor(
    private val repository: VehicleDeviceRepository
) {
    /**
     * The mapper is created here rather than injected. Each command that returns a device passes
     * its mapDevice to mapToDevice as a function reference.
     */
    private val mapper = DeviceMapper()

    fun autostart(
        deviceId: Int,
        request: VehicleStartupRequest
    ): DataMessageResponse<VehicleDevice> {
        // This when is used as a value and has no else branch. Kotlin therefore requires these two
        // cases to cover every ApiResponse subtype, so adding a subtype forces this method and the
        // similar ones below to change.
        return when (val response = repository.autostart(deviceId, request)) {
            is ApiResponse.Success -> {
                // Even after a successful call, the result can still be Error if the mapped device
                // is not a VehicleDevice.
                response.data.mapToDevice(
                    mapper = mapper::mapDevice,
                    successMessage = "Команда выполнена"
                )
            }
            is ApiResponse.Error -> DataMessageResponse.Error(
                response.error ?: "Не удалось отправить команду"
            )
        }
    }

    fun siren(
        deviceId: Int,
        request: EnableCommand
    ): DataMessageResponse<VehicleDevice> {
        return when (val response = repository.siren(deviceId, request)) {
            is ApiResponse.Success -> {
                // The message follows the requested state in request.enable, not the siren state
                // reported in the returned device.
                response.data.mapToDevice(
                    mapper = mapper::mapDevice,
                    successMessage = if (request.enable) "Сирена включена" else "Сирена выключена"
                )
            }
            is ApiResponse.Error -> DataMessageResponse.Error(
                response.error ?: "Не удалось отправить команду"
            )
        }
    }

    fun engineBlock(
        deviceId: Int,
        request: EnableCommand
    ): DataMessageResponse<VehicleDevice> {
        // The Error branch falls back to the same default text as autostart when the repository
        // gives no error string.
        return when (val response = repository.engineBlock(deviceId, request)) {
            is ApiResponse.Success -> {
                // When request.enable is true, the first message is chosen; otherwise the second.
                // As with siren, the returned device is not checked to confirm the block state.
                response.data.mapToDevice(
                    mapper = mapper::mapDevice,
                    successMessage =
                        if (request.enable) "Двигатель заблокирован"
                        else "Двигатель разблокирован"
                )
            }
            is ApiResponse.Error -> DataMessageResponse.Error(
                response.error ?: "Не удалось отправить команду"
            )
        }
    }

    fun triggerToggleButton(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest
    ): DataMessageResponse<VehicleDevice> {
        // Handling matches autostart, but unlike triggerButton, this variant expects a device in
        // the response and maps it.
        return when (val response = repository.triggerToggleButton(deviceId, buttonId, request)) {
            is ApiResponse.Success -> {
                response.data.mapToDevice(
                    mapper = mapper::mapDevice,
                    successMessage =  "Команда выполнена"
                )
            }
            is ApiResponse.Error -> DataMessageResponse.Error(
                response.error ?: "Не удалось отправить команду"
            )
        }
    }

    fun setGuard(
        deviceId: Int,
        request: SetVehicleGuard
    ): DataMessageResponse<VehicleDevice> {
        return when (val response = repository.setGuard(deviceId, request)) {
            is ApiResponse.Success -> {
                // The message depends only on request.enable, not on the guard state of the
                // returned device.
                response.data.mapToDevice(
                    mapper = mapper::mapDevice,
                    successMessage = if (request.enable) "Поставлено на охрану" else "Снато с охраны"
                )
            }
            is ApiResponse.Error -> DataMessageResponse.Error(
                response.error ?: "Не удалось отправить команду"
            )
        }
    }

    /** @method triggerButton(...)
     *  для нажатия кнопок на устройстве (если устройство с кнопками)
     *  не возвращает устройство -> возвращает Unit
     */
    fun triggerButton(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest
    ): DataMessageResponse<Unit> {
        // The lambda ignores its raw data argument, so any Success becomes Unit with a fixed
        // message, whatever the body contains.
        return executeCommand(
            block = { repository.triggerButton(deviceId, buttonId, request)},
            mapData = {
                DataMessageResponse.Success(
                    data = Unit,
                    message = "Команда выполнена"
                )
            },
        )
    }

    /**
     * Being inline, block and mapData are inlined at each call site. The Error branch repeats the
     * fallback text used by the explicit when blocks above.
     */
    private inline fun <T, R> executeCommand(
        block: () -> ApiResponse<T>,
        mapData: (T) -> DataMessageResponse<R> // T = raw (сырой) тип из API,
                                               // R = уже сконвертированный в модель
    ): DataMessageResponse<R> = when (val result = block()) {
        is ApiResponse.Success -> mapData(result.data)
        is ApiResponse.Error -> DataMessageResponse.Error(
            result.error ?: "Не удалось отправить команду"
        )
    }

    /** расширение для маппинга
     *  @function T.mapToDevice
     *  преобразует сырые данные (Device из OpenAPI) через mapper в DerivedDevice;
     *  если результат VehicleDevice - Success с successMessage, иначе Error
     */
    private inline fun <T> T.mapToDevice(
        mapper: (T) -> DerivedDevice?,
        successMessage: String
    ): DataMessageResponse<VehicleDevice> {
       // A safe cast yields null both when the mapper returns null and when it returns another
       // DerivedDevice subtype. Either case reaches the elvis branch, so the result is Error.
       return (mapper(this) as? VehicleDevice)
           ?.let {
               // The device is kept as returned by the mapper, and the success message is passed
               // through unchanged.
               DataMessageResponse.Success(
                   data = it,
                   message = successMessage
               )
           } ?: DataMessageResponse.Error("Не удалось получить устройство")
    }
}
