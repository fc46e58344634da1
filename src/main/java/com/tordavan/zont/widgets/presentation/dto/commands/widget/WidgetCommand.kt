/*
 * Converts commands to intents and back through a per-action registry of creators.
 */
package com.tordavan.zont.widgets.presentation.dto.commands.widget

import android.content.Intent

import com.tordavan.zont.widgets.presentation.dto.extensions.putCommandExtras

interface WidgetCommand {
    val action: String
    val extras: Map<String, Any> get() = emptyMap()

    fun toIntent(): Intent = Intent(action).putCommandExtras(extras)

    companion object {
        private val registry = mutableMapOf<String, (Intent) -> WidgetCommand?>()

        fun register(action: String, creator: (Intent) -> WidgetCommand?) {
            // A later registration for the same action replaces the earlier creator.
            registry[action] = creator
        }

        // Null when the action is unregistered or the creator returns null.
        fun fromIntent(intent: Intent): WidgetCommand? = registry[intent.action]?.invoke(intent)
    }
}
