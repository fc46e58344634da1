package com.tordavan.zont.widgets.presentation.screen.state

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.asCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.asEntity
import com.tordavan.zont.widgets.presentation.screen.dto.ScreenDisplayPreset
import com.tordavan.zont.widgets.presentation.screen.view.ScreenWidgetView

/**
 * **Менеджер состояний Glance-виджета экрана**.
 *
 * Обеспечивает обновление состояния и последующую перерисовку виджета.
 *
 * @param context Контекст для работы с Glance-состояниями.
 **/
internal class ScreenStateManager(private val context: Context) {

    companion object {
        const val TAG = "StateManager"
    }

    /**
     * A single view instance is reused for redraws of every widget instance handled by this
     * manager.
     */
    private val view = ScreenWidgetView()

    /**
     * Сохраняет преднастройку в указанном экземпляре виджета и перерисовывает его.
     *
     * @param glanceId ID экземпляра виджета.
     * @param preset Преднастройка для отображения.
     * @param forceLoading Новые состояния загрузки (если задано — перезаписывает).
     **/
    suspend fun savePreset(
        glanceId: GlanceId,
        preset: ScreenDisplayPreset,
        forceLoading: LoadingState? = null
    ) {
        // Any failure while reading, writing or redrawing moves the widget to Error. The widget is
        // never left showing a stale preset silently.
        try {
            updateAppWidgetState(context, ScreenStateDefinition, glanceId) { state ->
                // Loading marks survive a preset change. A slot that is mid-command keeps its
                // spinner unless forceLoading replaces the whole set. Any non-Success state starts
                // from an empty LoadingState. They are read from the state stored at the write, so
                // a slot command that starts or ends meanwhile is kept.
                val loading = when (state) {
                    is ScreenState.Success -> state.loading
                    else -> LoadingState()
                }

                // forceLoading replaces the previous loading state outright and is not merged with
                // it.
                ScreenState.Success(preset = preset, loading = forceLoading ?: loading)
            }

            // Saving state does not redraw by itself, so every state change here is followed by an
            // explicit redraw.
            updateView(glanceId)
        } catch (e: Exception) {
            // A null exception message falls back to the generic text, so Error always carries
            // something to display.
            val message = e.message ?: "Ошибка обновления данных виджета"

            // setError is not guarded. If the state store itself is what failed, this call can
            // throw again out of savePreset.
            setError(glanceId, message)

            Log.e(TAG, "Ошибка обновления данных виджета", e)
        }
    }

    /**
     * Устанавливает состояние ошибки и перерисовывает виджет.
     *
     * @param glanceId ID экземпляра виджета.
     * @param message Сообщение об ошибке.
     **/
    suspend fun setError(glanceId: GlanceId, message: String) {
        updateAppWidgetState(context, ScreenStateDefinition, glanceId) {
            ScreenState.Error(message = message)
        }
        updateView(glanceId)
    }

    /**
     * Устанавливает состояние загрузки и перерисовывает виджет.
     *
     * @param glanceId ID экземпляра виджета.
     **/
    suspend fun setLoading(glanceId: GlanceId) {
        updateAppWidgetState(context, ScreenStateDefinition, glanceId) {
            ScreenState.Loading
        }
        updateView(glanceId)
    }

    /**
     * Устанавливает состояние "виджет не настроен" и перерисовывает виджет.
     *
     * @param glanceId ID экземпляра виджета.
     **/
    suspend fun setNotConfigured(glanceId: GlanceId, message: String? = null) {
        updateAppWidgetState(context, ScreenStateDefinition, glanceId) {
            ScreenState.NotConfigured(message)
        }
        updateView(glanceId)
    }

    /**
     * Помечает указанный слот как загружающийся.
     *
     * @param glanceId ID экземпляра виджета.
     * @param command Команда слота.
     **/
    suspend fun setSlotLoading(glanceId: GlanceId, command: DeviceCommand) {
        // This adds to the sets. The matching stopSlotLoading removes the same keys, so each start
        // must be paired with a stop.
        updateSlotLoading(
            glanceId,
            command,
            updateEntities = { entities, asEntity -> entities + asEntity },
            updateCommands = { commands, asCommand -> commands + asCommand }
        )
    }

    /**
     * Снимает метку загрузки со специфического слота.
     *
     * @param glanceId ID экземпляра виджета.
     * @param command Команда слота.
     **/
    suspend fun stopSlotLoading(glanceId: GlanceId, command: DeviceCommand) {
        updateSlotLoading(
            glanceId,
            command,
            updateEntities = { entities, asEntity -> entities - asEntity },
            updateCommands = { commands, asCommand -> commands - asCommand }
        )
    }

    /**
     * Обновляет список загружающихся слотов и перерисовывает виджет.
     *
     * Вспомогательный метод для [setSlotLoading] и [stopSlotLoading].
     *
     * @param glanceId ID экземпляра виджета.
     * @param command Команда слота.
     * @param updateEntities Лямбда-выражение для обновления [LoadingState.entities].
     * @param updateCommands Лямбда-выражение для обновления [LoadingState.commands].
     **/
    private suspend fun updateSlotLoading(
        glanceId: GlanceId,
        command: DeviceCommand,
        updateEntities: (
            entities: Set<Pair<Int, EntityType>>,
            asEntity: Pair<Int, EntityType>
        ) -> Set<Pair<Int, EntityType>>,
        updateCommands: (
            commands: Set<CommandType>,
            asCommand: CommandType
        ) -> Set<CommandType>
    ) {
        val state = getAppWidgetState(context, ScreenStateDefinition, glanceId)
        // Slot loading marks exist only inside Success. In Loading, Error or NotConfigured the
        // call returns without writing or redrawing.
        if (state !is ScreenState.Success) return

        // The new state is built inside the update block from the state stored at that moment, so
        // a write made by another call since the read above (a preset, another slot) is kept.
        updateAppWidgetState(context, ScreenStateDefinition, glanceId) { current ->
            if (current !is ScreenState.Success) return@updateAppWidgetState current

            // Missing keys never make the set operations fail. Adding a key already present, or
            // removing an absent one, leaves the set unchanged. When asEntity or asCommand returns
            // null, that side of the loading state is kept as it was.
            val newLoading = current.loading.copy(
                entities = command.asEntity()?.let { updateEntities(current.loading.entities, it) }
                    ?: current.loading.entities,
                commands = command.asCommand()?.let { updateCommands(current.loading.commands, it) }
                    ?: current.loading.commands
            )

            ScreenState.Success(preset = current.preset, loading = newLoading)
        }
        updateView(glanceId)
    }

    /**
     * Перерисовывает Glance-виджет.
     *
     * @param glanceId ID экземпляра виджета.
     **/
    private suspend fun updateView(glanceId: GlanceId) {
        view.update(context, glanceId)
    }
}
