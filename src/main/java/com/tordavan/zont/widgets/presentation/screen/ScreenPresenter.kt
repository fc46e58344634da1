/*
 * Drives the Glance home-screen widgets that show a device preset. Each public method starts work
 * on ioScope, finds the matching widgets and writes their state through ScreenStateManager. Most
 * updates go through updateMatchingPresets, which reads each widget's stored state and acts only
 * on Success states whose preset id or device id matches. Creation and attachment run inside
 * performWithGlanceId and then schedule a DeviceWorker tagged with the app widget id; deletion
 * resets the state and cancels that worker. Command callbacks first mark a slot as loading, then
 * reload the preset and stop slot loading once the command is answered.
 */
package com.tordavan.zont.widgets.presentation.screen

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState

import com.tordavan.zont.widgets.app.ActivityExtractor
import com.tordavan.zont.widgets.data.services.Notifier
import com.tordavan.zont.widgets.data.services.VibratorService
import com.tordavan.zont.widgets.data.worker.DeviceWorker
import com.tordavan.zont.widgets.domain.models.device.DerivedDevice
import com.tordavan.zont.widgets.domain.models.deviceState.DerivedDeviceState
import com.tordavan.zont.widgets.domain.models.presets.preset.ScreenPreset
import com.tordavan.zont.widgets.presentation.contracts.Presenter
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.model.Model
import com.tordavan.zont.widgets.presentation.screen.communication.ScreenReceiver
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenWidgetCommand
import com.tordavan.zont.widgets.presentation.screen.mappers.ScreenPresetMapper
import com.tordavan.zont.widgets.presentation.screen.state.ScreenState
import com.tordavan.zont.widgets.presentation.screen.state.ScreenStateDefinition
import com.tordavan.zont.widgets.presentation.screen.state.ScreenStateManager
import com.tordavan.zont.widgets.presentation.screen.view.ScreenWidgetView
import com.tordavan.zont.widgets.presentation.shared.lib.PendingIntentBuilder

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import org.openapitools.client.infrastructure.Serializer

class ScreenPresenter @Inject constructor(context: Context, model: Model,
                                          notifier: Notifier, private val vibrator: VibratorService
): Presenter(context, notifier, model) {

    internal val stateManager = ScreenStateManager(context)
    private val widgetManager = GlanceAppWidgetManager(context)
    internal val presetMapper = ScreenPresetMapper()
    /**
     * Broadcasts built here target ScreenReceiver, so the pin callback from widgetPinRequest comes
     * back there as a CreateWidget command.
     */
    private val pendingIntentBuilder = PendingIntentBuilder(context, ScreenReceiver::class.java)

    /**
     * Acts on whichever id getGlanceIds lists last. With no screen widgets, getLastGlanceId yields
     * null and nothing is saved or scheduled.
     */
    fun createWidget(displayPreset: ScreenDisplayPreset) {
        ioScope.launch {
            getLastGlanceId()?.performWithGlanceId { glanceId ->
                applyPreset(glanceId, displayPreset)
                scheduleWorker(glanceId, displayPreset.deviceId)
            }
        }
    }

    /**
     * widgetId is the platform app widget id, converted to a GlanceId here. The worker is
     * scheduled even after the error branch, so polling for the device starts either way.
     */
    fun attachPreset(preset: ScreenPreset, widgetId: Int) {
        ioScope.launch {
            widgetManager.getGlanceIdBy(widgetId).performWithGlanceId { glanceId ->
                val device = getDevice(preset.deviceId)
                presetMapper.toDisplay(preset, device)?.let { applyPreset(glanceId, it) }
                    ?: stateManager.setError(glanceId, "Не удалось получить устройство")
                scheduleWorker(widgetId, preset.deviceId)
            }
        }
    }

    /**
     * Only widgets whose stored Success preset has the same id are rewritten. If the mapper
     * returns null, the widget keeps its old display, and workers are left as they are.
     */
    fun syncWidgetPreset(preset: ScreenPreset) {
        ioScope.launch {
            updateMatchingPresets({ it.preset.id == preset.id }) { glanceId, _ ->
                val device = getDevice(preset.deviceId)
                presetMapper.toDisplay(preset, device)?.let { applyPreset(glanceId, it) }
            }
        }
    }

    fun widgetPinRequest(preset: ScreenPreset) {
        ioScope.launch {
            try {
                val device = getDevice(preset.deviceId)
                // A preset that cannot be mapped ends the request silently, without a
                // notification.
                val displayPreset = presetMapper.toDisplay(preset, device) ?: return@launch
                // The call returns a Boolean. The preview state shows the mapped preset, and the
                // callback broadcast carries the preset as JSON so the receiver can rebuild it.
                widgetManager.requestPinGlanceAppWidget(ScreenReceiver::class.java, ScreenWidgetView(),
                    ScreenState.Preview(displayPreset),
                    pendingIntentBuilder.buildBroadcast(
                        ScreenWidgetCommand.CreateWidget(
                            Serializer.kotlinxSerializationJson.encodeToString<ScreenDisplayPreset>(displayPreset)

                        ).toIntent()
                    )
                ).let {
                    if (it) {
                        // закрытие приложения после добавления виджета
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Runs on the main looper, not in the IO coroutine. If
                            // ActivityExtractor holds no activity, nothing happens.
                            ActivityExtractor.getActivity()?.moveTaskToBack(true)
                        }, 200)
                    }
                    else {
                        // A false result from the pin request leads to this hint.
                        notifier.show("Не поддерживается\nДобавьте виджет на рабочий стол")
                    }
                }
            } catch (e: Exception) {
                notifier.show("Не удалось добавить виджет на рабочий стол")
                Log.e(TAG, "Не удалось создать виджет", e)
            }
        }
    }

    fun deleteAll() {
        ioScope.launch {
            // Unlike deleteOne, this resets every screen widget whatever its current state,
            // including ones that are loading or in error.
            widgetManager.getGlanceIds(ScreenWidgetView::class.java).forEach {
                stateManager.setNotConfigured(it)
                unscheduleWorker(it)
            }
        }
    }

    fun deleteOne(id: String) {
        ioScope.launch {
            // Only widgets in a Success state with this preset id are reset; all other widgets are
            // left alone.
            updateMatchingPresets({ it.preset.id == id }) { glanceId, _ ->
                stateManager.setNotConfigured(glanceId)
                unscheduleWorker(glanceId)
            }
        }
    }

    override fun refreshDevice(device: DerivedDevice) {
        ioScope.launch {
            updateMatchingPresets({ it.preset.deviceId == device.id }) { glanceId, state ->
                presetMapper.toDisplay(state.preset, device)?.let {
                    // A fresh LoadingState is forced into the saved preset so that the widget
                    // shows loading while the device data is refreshed.
                    applyPreset(glanceId, it, LoadingState())
                }
            }
        }
    }

    override fun applyDeviceState(deviceState: DerivedDeviceState) {
        Log.d(TAG, "Новое состояние устройства ${deviceState.id}: $deviceState")
        ioScope.launch {
            updateMatchingPresets({ it.preset.deviceId == deviceState.id }) { glanceId, state ->
                presetMapper.applyState(state.preset, deviceState)?.let {
                    applyPreset(glanceId, it)
                }
            }
        }
    }

    override fun onCommandSent(command: DeviceCommand) {
        // Vibrates at once on the calling thread, before any widget state changes.
        vibrator.vibrate()
        ioScope.launch {
            updateMatchingPresets({ it.preset.deviceId == command.deviceId }) { glanceId, _ ->
                stateManager.setSlotLoading(glanceId, command)
            }
        }
    }

    override fun onCommandSuccess(device: DerivedDevice?, command: DeviceCommand) {
        updateAfterCommandResponded(command, device)
    }

    override fun onCommandError(command: DeviceCommand) {
        updateAfterCommandResponded(command)
    }

    /**
     * On error, device is null and is passed to toDisplay as is; the mapper's result decides
     * whether the preset is saved again. Slot loading is stopped in both cases, after that save.
     */
    private fun updateAfterCommandResponded(command: DeviceCommand, device: DerivedDevice? = null) {
        ioScope.launch {
            updateMatchingPresets({ it.preset.deviceId == command.deviceId }) { glanceId, state ->
                presetMapper.toDisplay(state.preset, device)?.let {
                    applyPreset(glanceId, it)
                }
                stateManager.stopSlotLoading(glanceId, command)
            }
        }
    }

    private suspend fun updateMatchingPresets(
        predicate: (ScreenState.Success) -> Boolean,
        updateWith: suspend (glanceId: GlanceId, state: ScreenState.Success) -> Unit,
    ) {
        // Reads the persisted state of every screen widget in turn. States other than Success
        // (loading, error, not configured, preview) are skipped, and matching widgets are updated
        // one after another.
        widgetManager.getGlanceIds(ScreenWidgetView::class.java).forEach { glanceId ->
            getAppWidgetState(context, ScreenStateDefinition, glanceId)
                    .let { if (it is ScreenState.Success && predicate(it)) it else null }
                    ?.let { updateWith(glanceId, it) }
        }
    }

    private suspend fun GlanceId.performWithGlanceId(block: suspend (glanceId: GlanceId) -> Unit) {
        try {
            // The loading state is written before the block runs. Any exception, from this call or
            // the block, leaves the widget not configured with a message.
            stateManager.setLoading(this)
            block(this)
        }
        catch (e: Exception) {
            stateManager.setNotConfigured(this, "Не удалось создать или обновить виджет")
            Log.e(TAG, e.message.toString())
        }
    }

    private fun scheduleWorker(glanceId: GlanceId, deviceId: Int) {
        // Converts to the app widget id so that both overloads build the same worker tag.
        scheduleWorker(widgetManager.getAppWidgetId(glanceId), deviceId)
    }

    private fun scheduleWorker(widgetId: Int, deviceId: Int) {
        // The tag comes from the widget id, so each widget has its own worker, and
        // unscheduleWorker cancels it through the same tag.
        DeviceWorker.schedule(
            context, deviceId,
            DeviceWorker.generateScreenWidgetTag(widgetId)
        )
    }

    internal fun unscheduleWorker(glanceId: GlanceId) {
        DeviceWorker.unschedule(
            context,
            DeviceWorker.generateScreenWidgetTag(widgetManager.getAppWidgetId(glanceId))
        )
    }

    internal suspend fun applyPreset(glanceId: GlanceId, displayPreset: ScreenDisplayPreset,
                                     forceLoading: LoadingState? = null) {
        // forceLoading defaults to null and is passed through unchanged.
        stateManager.savePreset(glanceId, displayPreset, forceLoading)
    }

    private suspend fun getLastGlanceId(): GlanceId? {
        return try {
            // last() throws on an empty list; the catch turns that into a logged error and a null
            // result.
            widgetManager.getGlanceIds(ScreenWidgetView::class.java).last()
        }
        catch (e: Exception) {
            Log.e(TAG, e.message, e)
            null
        }
    }

    companion object {
        const val TAG = "ScreenPresenter"
    }
}
