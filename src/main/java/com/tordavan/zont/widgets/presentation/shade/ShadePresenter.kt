package com.tordavan.zont.widgets.presentation.shade

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.ContextCompat

import com.tordavan.zont.R
import com.tordavan.zont.widgets.data.services.NotificationService
import com.tordavan.zont.widgets.data.services.Notifier
import com.tordavan.zont.widgets.data.services.VibratorService
import com.tordavan.zont.widgets.data.worker.DeviceWorker
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.presets.preset.ShadePreset
import com.tordavan.zont.widgets.presentation.contracts.Presenter
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.model.Model
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeDisplayPreset
import com.tordavan.zont.widgets.presentation.shade.local.ShadeIdsStore
import com.tordavan.zont.widgets.presentation.shade.mappers.ShadePresetMapper
import com.tordavan.zont.widgets.presentation.shade.state.ShadeState
import com.tordavan.zont.widgets.presentation.shade.state.ShadeStateManager
import com.tordavan.zont.widgets.presentation.shade.view.ShadeView

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.openapitools.client.infrastructure.Serializer

class ShadePresenter @Inject constructor(
    context: Context,
    model: Model,
    private val view: ShadeView,
    notifier: Notifier,
    private val vibrator: VibratorService,
    private val notificationService: NotificationService,
) : Presenter(context, notifier, model) {

    private val idsStore = ShadeIdsStore(context)
    private val presetMapper = ShadePresetMapper()

    private val stateManager = ShadeStateManager()

    init {
        // Clears widgets left from an earlier run before the state observer starts, so stale
        // notifications and their scheduled workers do not survive a restart.
        deleteAll()
        notificationService.createNotificationChannel(
            WIDGETS_CHANNEL, "Shade widgets channel", "Shade widgets channel",
            true, ContextCompat.getColor(context, R.color.background), false)

        observeState()
    }

    /**
     * Обработать начальное состояние виджетов
     */
    fun initWidgets(presets: List<ShadePreset>) {
        Log.d(TAG, "Инициализация виджетов: ${presets.joinToString()}")
        ioScope.launch {
            // Presets whose display form cannot be built are dropped here rather than failing the
            // whole initialisation.
            stateManager.initPresets(presets.mapNotNull { buildDisplayPreset(it) })
        }
    }

    /**
     * Инициализировать виджет по предустановке
     */
    fun displayWidget(preset: ShadePreset) {
        Log.d(TAG, "Инициализация виджета: $preset")
        ioScope.launch {
            buildDisplayPreset(preset)?.let(stateManager::display)
        }
    }

    /**
     * Удалить все виджеты
     */
    @Synchronized
    fun deleteAll() {
        // The foreground preset is kept apart from the regular ids, so it is removed as well. The
        // lock, which the state observer takes too, keeps it from posting a preset in between.
        for (id in idsStore.getAll() + listOfNotNull(idsStore.getForegroundId())) deleteOne(id)
    }

    /**
     * Удалить виджет
     */
    @Synchronized
    fun deleteOne(presetId: String) {
        // A foreground preset is removed by stopping the service, while a regular one is removed
        // by cancelling its tagged notification. In both cases the state entry and the device
        // worker are removed afterwards. The state observer posts under the same lock.
        if (idsStore.isForeground(presetId)) {
            val intent = Intent(context, ShadeForeground::class.java)
            context.stopService(intent)
            idsStore.deleteForeground()
        } else {
            val notificationId = generateWidgetId(presetId)
            notificationService.cancel(SHADE_WIDGET_TAG, notificationId)
            idsStore.remove(presetId)
        }
        stateManager.delete(presetId)
        DeviceWorker.unschedule(context, DeviceWorker.generateShadeWidgetTag(presetId))
    }

    override fun applyDeviceState(deviceState: DerivedDeviceState) {
        Log.d(TAG, "Новое состояние устройства ${deviceState.id}: $deviceState")
        stateManager.updatePresetsOnSuccess { currentPresets ->
            currentPresets.mapNotNull { preset ->
                if (preset.deviceId == deviceState.id) presetMapper.applyState(preset, deviceState)
                else preset
            }
        }
    }

    override fun refreshDevice(device: DerivedDevice) {
        stateManager.updatePresetsOnSuccess { currentPresets ->
            currentPresets.mapNotNull { preset ->
                if (preset.deviceId == device.id) presetMapper.toDisplay(preset, device)
                else preset
            }
        }
    }

    override fun onCommandSent(command: DeviceCommand) {
        vibrator.vibrate()
        // The loading flag is set only while the state is Success. onCommandError clears it the
        // same way.
        stateManager.updateLoadingOnSuccess { stateManager.onStartLoading(command) }
    }

    override fun onCommandSuccess(device: DerivedDevice?, command: DeviceCommand) {
        // The device in the result may be null, and then only the loading flag is cleared while
        // the presets stay unchanged.
        stateManager.updateStateOnSuccess { currentPresets ->
            val presets = currentPresets.mapNotNull { preset ->
                if (device != null && preset.deviceId == device.id) presetMapper.toDisplay(preset, device)
                else preset
            }
            ShadeState.Success(presets, stateManager.onStopLoading(command))
        }
    }

    override fun onCommandError(command: DeviceCommand) {
        stateManager.updateLoadingOnSuccess { stateManager.onStopLoading(command) }
    }

    //
    // private
    //

    private suspend fun buildDisplayPreset(preset: ShadePreset): ShadeDisplayPreset? {
        val device = getDevice(preset.deviceId)
        return presetMapper.toDisplay(preset, device)
    }

    private fun observeState() {
        // Every Success emission reposts a notification for every preset, so one device update
        // refreshes all shown widgets. Error emissions are ignored, and the last notifications
        // stay as they were. It posts under the lock that deleteOne takes, and skips an emission
        // that a newer state has replaced meanwhile: it may still hold a preset deleted since,
        // which would come back, and the newer state is posted after it anyway.
        stateManager.observe { state ->
            synchronized(this) {
                if (state == stateManager.state) when (state) {
                    is ShadeState.Success ->
                        state.presets.forEach { preset ->
                            spawnNotification(
                                preset, state.loading.getOrDefault(preset.id, LoadingState())
                            )
                        }
                    is ShadeState.Error -> {}
                }
            }
        }
    }

    private fun spawnNotification(preset: ShadeDisplayPreset, loading: LoadingState) {
        val id = generateWidgetId(preset.id)
        // Only one preset is shown through the foreground service at a time: a preset takes that
        // slot when it already owns it or when the slot is free. Every other preset becomes a
        // regular notification.
        if (shouldStartForegroundService(preset.id)) {
            spawnAsForegroundService(preset, loading, id)
        } else {
            spawnAsRegularNotification(preset, loading, id)
        }
    }

    private fun shouldStartForegroundService(presetId: String): Boolean =
        idsStore.isForeground(presetId) || !idsStore.hasForeground()

    /**
     * The preset and loading state travel to the service as JSON strings in the extras, so
     * ShadeForeground must decode them with the same serializers.
     */
    private fun spawnAsForegroundService(preset: ShadeDisplayPreset, loading: LoadingState, id: Int) {
        val intent = Intent(context, ShadeForeground::class.java).apply {
            putExtra("foregroundId", id)
            putExtra(
                "preset",
                Serializer.kotlinxSerializationJson.encodeToString(ShadeDisplayPreset.serializer(), preset)
            )
            putExtra(
                "loading",
                Serializer.kotlinxSerializationJson.encodeToString(LoadingState.serializer(), loading)
            )
        }
        ContextCompat.startForegroundService(context, intent)
        // A preset that was posted as a regular notification is cancelled and dropped from the
        // regular ids before it is recorded as the foreground one, so it is not shown twice. It
        // stays in the state, so it keeps updating, and keeps its worker (scheduled again below).
        if (idsStore.getAll().contains(preset.id)) {
            notificationService.cancel(SHADE_WIDGET_TAG, id)
            idsStore.remove(preset.id)
        }
        idsStore.setForegroundId(preset.id)
        scheduleDeviceWorker(preset)
    }

    private fun spawnAsRegularNotification(
        preset: ShadeDisplayPreset, loading: LoadingState, notificationId: Int
    ) {
        val widget = view.buildWidget(preset, loading, WIDGETS_CHANNEL)
        // The id is stored and polling is scheduled only when notify reports success, so a
        // notification that was not posted leaves nothing to clean up.
        if (notificationService.notify(SHADE_WIDGET_TAG, notificationId, widget)) {
            idsStore.add(preset.id)
            scheduleDeviceWorker(preset)
        }
    }

    private fun scheduleDeviceWorker(preset: ShadeDisplayPreset) {
        DeviceWorker.schedule(
            context,
            preset.deviceId,
            DeviceWorker.generateShadeWidgetTag(preset.id)
        )
    }

    companion object {
        const val WIDGETS_CHANNEL = "notification-widgets"
        const val SHADE_WIDGET_TAG = "SHADE_WIDGET"

        /**
         * The notification id is the String hash of the preset id, so one preset always maps to
         * one notification id. Two different preset ids can hash to the same Int and then share a
         * notification.
         */
        fun generateWidgetId(id: String) = id.hashCode()
        private const val TAG = "ShadeWidgetPresenter"
    }

}
