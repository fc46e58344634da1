/*
 * Runs one device command in the background: execute launches a coroutine, calls onStart, waits
 * for the call, then sends the outcome to onSuccess or onError.
 */
package com.tordavan.zont.widgets.presentation.model.commander

import com.tordavan.zont.widgets.domain.service.DataMessageResponse
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

abstract class DeviceCommander(
    private val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) {
    protected fun <C : DeviceCommand, R> execute(
        command: C,
        call: suspend (C) -> DataMessageResponse<R>,
        onStart: () -> Unit,
        onSuccess: suspend (DataMessageResponse.Success<R>) -> Unit,
        onError: (String) -> Unit
    ) {
        // The SupervisorJob keeps one failed command from cancelling others in the same scope.
        ioScope.launch {
            onStart()
            // A null result means the timeout hit: a call still running after 15,000 ms is
            // cancelled and reported through onError.
            when (val response = withTimeoutOrNull(15_000) { call(command) }) {
                is DataMessageResponse.Success -> onSuccess(response)
                is DataMessageResponse.Error -> onError(response.message)
                null -> onError("Превышено время ответа команды")
            }
        }
    }
}
