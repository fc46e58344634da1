package com.tordavan.zont.widgets.domain.models.device.entities

import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.deviceState.entities.ToggleButtonState
import org.openapitools.client.models.ToggleButton

// ToggleButton Extensions
internal fun ToggleButton.applyState(deviceState: DerivedDeviceState, id: Int): ToggleButton {
    // Находим состояние ToggleButton с указанным ID в deviceState
    val buttonState: ToggleButtonState = deviceState.findToggleButton(id) ?: return this // Если состояние не найдено, возвращаем текущий объект

    // Копируем текущий объект, обновляя его id и состояние активности
    return copy(
        id = buttonState.id,
        active = buttonState.active // Устанавливаем значение active из ToggleButtonState
    )
}

/**
 * A null active shows the inactive label, as with Status.
 */
internal fun ToggleButton.displayName(): String =
    if (active == true) name.activeLabel else name.inactiveLabel
