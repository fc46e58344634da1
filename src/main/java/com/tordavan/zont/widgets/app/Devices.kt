/*
 * Loads devices once from the repository on the IO dispatcher and maps each DTO, dropping any that
 * map to null. It then shows a loading text, one full-width button per device that calls
 * onDeviceClick, or a no-devices text. The loading flag drops in finally whether the load
 * succeeds, returns an error or throws.
 */
package com.tordavan.zont.widgets.app

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tordavan.zont.widgets.data.api.ApiResponse
import com.tordavan.zont.widgets.data.mappers.DeviceMapper
import com.tordavan.zont.widgets.data.repository.DeviceRepository
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun Devices(
    deviceRepository: DeviceRepository,
    onDeviceClick: (DerivedDevice) -> Unit
) {
    // Remembered, so the list survives recomposition; it starts empty.
    val devicesState = remember { mutableStateOf<List<DerivedDevice>>(emptyList()) }
    val isLoadingState = remember { mutableStateOf(true) }
    // Not remembered, so every recomposition creates a new instance, while the effect keeps the
    // one from the first composition.
    val deviceMapper = DeviceMapper()

    // Keyed on Unit, so it runs once when Devices enters the composition and is cancelled if it
    // leaves.
    LaunchedEffect(Unit) {
        try {
            withContext(Dispatchers.IO) {
                val response = deviceRepository.getDevices(emptyList())

                when (response) {
                    is ApiResponse.Success -> {
                        // For example, three DTOs with one mapping to null give a two-item list.
                        devicesState.value = response.data.mapNotNull { dto ->
                            deviceMapper.mapDevice(dto)
                        }
                    }
                    // Errors leave the list unchanged
                    is ApiResponse.Error -> {
                    }
                }
            }
        } catch (e: Exception) {
            // CancellationException is an Exception, so cancelling the effect is also caught and
            // logged here.
            Log.e("Devices", "Error loading devices", e)
        } finally {
            // Runs on every outcome, so the loading text is cleared even after an error or
            // cancellation.
            isLoadingState.value = false
        }
    }

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Loading takes priority; an empty list after a failed load falls through to the
        // no-devices text.
        if (isLoadingState.value) {
            Text("Loading devices...", modifier = Modifier.padding(16.dp))
        } else if (devicesState.value.isNotEmpty()) {
            devicesState.value.forEach { device ->
                Button(
                    onClick = {
                        onDeviceClick(device)
                        Log.d("Devices", "Clicked on device: ${device.name}")
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                ) {
                    Text(text = device.name, color = Color.White)
                }
            }
        } else {
            Text("No devices available", modifier = Modifier.padding(16.dp))
        }
    }
}
