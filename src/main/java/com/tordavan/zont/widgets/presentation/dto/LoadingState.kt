/*
 * Tracks which entities and commands are still pending, so widget code can ask whether anything at
 * all, or one particular item, is loading.
 */
package com.tordavan.zont.widgets.presentation.dto

import com.tordavan.zont.widgets.domain.models.presets.sources.CommandType
import com.tordavan.zont.widgets.domain.models.presets.sources.EntityType
import kotlinx.serialization.Serializable

@Serializable
data class LoadingState(
    val entities: Set<Pair<Int, EntityType>> = setOf(),
    val commands: Set<CommandType> = setOf(),
) {
    /**
     * True while either set is non-empty, so the default state is not loading.
     */
    val isLoading: Boolean
        get() = entities.isNotEmpty() || commands.isNotEmpty()

    /**
     * Each check looks up an id and type pair, so id 3 loading as a MODE does not mark BUTTON 3 as
     * loading.
     */
    fun isButtonLoading(id: Int): Boolean = id to EntityType.BUTTON in entities
    fun isToggleButtonLoading(id: Int): Boolean = id to EntityType.TOGGLE_BUTTON in entities
    fun isGuardZoneLoading(id: Int): Boolean = id to EntityType.GUARD_ZONE in entities
    fun isModeLoading(id: Int): Boolean = id to EntityType.MODE in entities
    fun isCommandLoading(command: CommandType): Boolean = command in commands
}
