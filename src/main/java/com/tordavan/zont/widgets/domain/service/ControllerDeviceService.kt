package com.tordavan.zont.widgets.domain.service

import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.mappers.DeviceMapper
import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository
import com.tordavan.zont.widgets.domain.models.device.ControllerDevice
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import javax.inject.Inject
import org.openapitools.client.models.ActivateHeatingModeRequest
import org.openapitools.client.models.SetGuardRequest
import org.openapitools.client.models.TriggerButtonRequest

/**
 * Бизнес-слой: оборачивает [ControllerDeviceRepository] с маппингом DTO → доменная модель.
 * Методы, меняющие состояние устройства, после успешного действия возвращают обновлённый [ControllerDevice].
 */
class ControllerDeviceService @Inject constructor(
    private val repository: ControllerDeviceRepository
) {
    /**
     * Each service instance builds its own mapper rather than taking one by injection, so every
     * call in this class goes through the same instance.
     */
    private val mapper = DeviceMapper()

    /**
     * Выполняет [block], маппит `ApiResponse<T>` через [mapData] и заворачивает в [DataMessageResponse].
     *
     * Используется всеми методами сервиса как универсальная обёртка.
     */
    private inline fun <T, R> execute(
        block: () -> ApiResponse<T>,
        mapData: (T) -> DataMessageResponse<R>,
    ): DataMessageResponse<R> = when (val r = block()) {
        is ApiResponse.Success -> mapData(r.data)
        is ApiResponse.Error -> DataMessageResponse.Error(r.error ?: "Не удалось отправить команду")
    }

    /**
     * Маппит сырой ответ сервера в доменный [ControllerDevice].
     *
     * Используется активирующими методами ([activateMode], [setGuard],
     * [triggerToggleButton]), которые возвращают устройство.
     */
    private inline fun <T> mapToDevice(
        raw: T,
        mapper: (T) -> DerivedDevice?,
        successMessage: String,
    ): DataMessageResponse<ControllerDevice> {
        // Only a ControllerDevice counts as success. A null result or any other DerivedDevice
        // subtype becomes an Error, even though the server call itself succeeded.
        return when (val device = mapper(raw)) {
            is ControllerDevice -> DataMessageResponse.Success(device, successMessage)
            else -> DataMessageResponse.Error("Не удалось получить устройство")
        }
    }

    /**
     * Активирует режим обогрева и возвращает обновлённый [ControllerDevice].
     */
    fun activateMode(
        deviceId: Int,
        heatingModeId: Int,
        request: ActivateHeatingModeRequest? = null
    ): DataMessageResponse<ControllerDevice> =
        execute(
            block = { repository.activateMode(deviceId, heatingModeId, request) },
            mapData = { mapToDevice(it, mapper::mapDevice, "Режим активирован") },
        )

    /**
     * Отправляет команду кнопке.
     *
     * Возвращает [DataMessageResponse]`<Unit>`: данные ответа не используются.
     */
    fun triggerButton(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest
    ): DataMessageResponse<Unit> =
        execute(
            block = { repository.triggerButton(deviceId, buttonId, request) },
            mapData = { DataMessageResponse.Success(Unit, "Команда выполнена") },
        )

    /**
     * Триггерит кнопку-тумблер и возвращает обновлённый [ControllerDevice].
     */
    fun triggerToggleButton(
        deviceId: Int,
        buttonId: Int,
        request: TriggerButtonRequest
    ): DataMessageResponse<ControllerDevice> =
        execute(
            block = { repository.triggerToggleButton(deviceId, buttonId, request) },
            mapData = { mapToDevice(it, mapper::mapDevice, "Команда выполнена") },
        )

    /**
     * Ставит/снимает охрану для зоны.
     *
     * Ответ сервера — обновлённое устройство.
     */
    fun setGuard(
        deviceId: Int,
        zoneId: Int,
        request: SetGuardRequest
    ): DataMessageResponse<ControllerDevice> =
        execute(
            block = { repository.setGuard(deviceId, zoneId, request) },
            mapData = {
                val msg = if (request.enable) "Поставлено на охрану" else "Снято с охраны"
                mapToDevice(it, mapper::mapDevice, msg)
            },
        )
}
