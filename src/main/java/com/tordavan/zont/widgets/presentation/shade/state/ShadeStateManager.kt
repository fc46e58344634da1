/*
 * Keeps one shade state in a StateFlow, starting as an empty Success. Every mutator reads the
 * current value and writes a new one only when it is a Success; otherwise it does nothing.
 * onStartLoading and onStopLoading compute a loading map without storing it, so callers pass their
 * result through updateLoadingOnSuccess. observe forwards each emitted state to a callback on
 * ioScope.
 */
package com.tordavan.zont.widgets.presentation.shade.state

import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import com.tordavan.zont.widgets.presentation.dto.LoadingState
import com.tordavan.zont.widgets.presentation.dto.commands.device.DeviceCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.asCommand
import com.tordavan.zont.widgets.presentation.dto.commands.device.asEntity
import com.tordavan.zont.widgets.presentation.shade.dto.ShadeDisplayPreset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class ShadeStateManager(
    private val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) {
    /**
     * An empty Success, so display and delete work before initPresets is called.
     */
    private val _widgetsState = MutableStateFlow<ShadeState>(ShadeState.Success(presets = listOf(), loading = mapOf()))
    private val widgetsState: StateFlow<ShadeState> = _widgetsState.asStateFlow()

    /** The state as it stands now; an observer may still be handling an older one. */
    val state: ShadeState get() = widgetsState.value

    fun initPresets(presets: List<ShadeDisplayPreset>) {
        // Replaces any state, Error included, and resets the loading map to empty.
        _widgetsState.value = ShadeState.Success(presets)
    }

    fun display(preset: ShadeDisplayPreset) {
        // Appends without checking ids, so displaying an existing id leaves two entries.
        updatePresetsOnSuccess { presets -> presets + preset }
    }

    fun delete(id: String) {
        // Removes every preset with this id; its loading entry stays in the map.
        updatePresetsOnSuccess { presets -> presets.filter { it.id != id } }
    }

    fun updatePresetsOnSuccess(
        updater: (List<ShadeDisplayPreset>) -> List<ShadeDisplayPreset>?,
    ) {
        val state = _widgetsState.value
        if (state !is ShadeState.Success) return

        // A null result from the updater leaves the state untouched.
        val updatedPresets = updater(state.presets) ?: return
        _widgetsState.value = ShadeState.Success(updatedPresets, state.loading)
    }

    fun updateLoadingOnSuccess(updater: () -> Map<String, LoadingState>) {
        val state = _widgetsState.value
        if (state !is ShadeState.Success) return
        // The returned map replaces the whole loading map rather than merging into it.
        _widgetsState.value = ShadeState.Success(state.presets, updater())
    }

    fun updateStateOnSuccess(updater: (List<ShadeDisplayPreset>) -> ShadeState) {
        val state = _widgetsState.value
        if (state !is ShadeState.Success) return
        // The updater may return any state, so it can switch the screen to Error.
        _widgetsState.value = updater(state.presets)
    }

    fun observe(onUpdate: (ShadeState) -> Unit) {
        // Each call starts another collector, which first receives the current value and runs
        // until ioScope is cancelled.
        ioScope.launch {
            widgetsState.collect { onUpdate(it) }
        }
    }

    // Loading
    fun onStartLoading(command: DeviceCommand): Map<String, LoadingState> {
        return updateLoading(
            command = command,
            updateEntities = { s, e -> s + e },
            updateCommands = { s, c -> s + c },
        )
    }

    fun onStopLoading(command: DeviceCommand): Map<String, LoadingState> {
        return updateLoading(
            command = command,
            updateEntities = { s, e -> s - e },
            updateCommands = { s, c -> s - c },
        )
    }

    private fun updateLoading(
        command: DeviceCommand,
        updateEntities: (Set<Pair<Int, EntityType>>, Pair<Int, EntityType>) -> Set<Pair<Int, EntityType>>,
        updateCommands: (Set<CommandType>, CommandType) -> Set<CommandType>,
    ): Map<String, LoadingState> {
        val state = _widgetsState.value
        // Outside Success there is nothing to mark, so the result is empty.
        if (state !is ShadeState.Success) return emptyMap()

        return buildMap {
            // Copying first keeps the entries of presets on other devices.
            putAll(state.loading)

            // Every preset of the command's device is marked: with two presets on device 5, both
            // get the command's entity.
            state.presets.filter { it.deviceId == command.deviceId }.forEach { preset ->
                val id = preset.id
                val current = state.loading[id] ?: LoadingState()

                // Sets make adding twice or removing an absent entry harmless; a null entity keeps
                // the current set.
                val entities = command.asEntity()?.let { updateEntities(current.entities, it) } ?: current.entities
                val commands = command.asCommand()?.let { updateCommands(current.commands, it) } ?: current.commands

                put(id, LoadingState(entities, commands))
            }
        }
    }
}
