/*
 * Defines the screen-widget commands. Each one carries an intent action string and a map of
 * extras, and registers a decoder for its action with WidgetCommand so that an incoming intent can
 * be turned back into the matching command. Each decoder reads the extras under the same keys its
 * command writes. Registration happens in each companion object's init block, so a decoder is
 * registered only once that class's companion has been initialized.
 */
package com.tordavan.zont.widgets.presentation.screen.dto

import com.tordavan.zont.widgets.presentation.dto.commands.widget.WidgetCommand

sealed interface ScreenWidgetCommand : WidgetCommand {
    data class DeleteOne(val presetId: String) : ScreenWidgetCommand {
        override val action = ACTION

        override val extras = mapOf(PRESET_ID to presetId)

        companion object {
            const val ACTION = "com.tordavan.zont.DELETE_SCREEN_WIDGET"
            const val PRESET_ID = "com.tordavan.zont.PRESET_ID"

            init {
                // The decoder returns null when the PRESET_ID string extra is absent, so such an
                // intent yields no command.
                WidgetCommand.register(ACTION) { intent ->
                    intent.getStringExtra(PRESET_ID)?.let {
                        DeleteOne(it)
                    }
                }
            }
        }
    }

    data class WidgetPinRequest(val preset: String) : ScreenWidgetCommand {
        override val action = ACTION

        override val extras = mapOf(PRESET to preset)

        companion object {
            const val ACTION = "com.tordavan.zont.WIDGET_PIN_REQUEST"
            // The key "preset" is also used by CreateWidget, SyncWidgetPreset and AttachPreset.
            // Only the action string tells these intents apart.
            const val PRESET = "preset"

            init {
                WidgetCommand.register(ACTION) { intent ->
                    intent.getStringExtra(PRESET)?.let {
                        WidgetPinRequest(it)
                    }
                }
            }
        }
    }

    data class CreateWidget(val preset: String) : ScreenWidgetCommand {
        override val action = ACTION

        override val extras = mapOf(PRESET to preset)

        companion object {
            const val ACTION = "com.tordavan.zont.CREATE_SCREEN_PRESET"
            const val PRESET = "preset"

            init {
                WidgetCommand.register(ACTION) { intent ->
                    intent.getStringExtra(PRESET)?.let {
                        CreateWidget(it)
                    }
                }
            }
        }
    }

    data class SyncWidgetPreset(val preset: String) : ScreenWidgetCommand {
        override val action = ACTION

        override val extras = mapOf(PRESET to preset)

        companion object {
            const val ACTION = "com.tordavan.zont.SYNC_WIDGET_PRESET"

            const val PRESET = "preset"

            init {
                WidgetCommand.register(ACTION) { intent ->
                    intent.getStringExtra(PRESET)?.let {
                        SyncWidgetPreset(it)
                    }
                }
            }
        }
    }

    data class AttachPreset(val preset: String, val widgetId: Int) : ScreenWidgetCommand {
        override val action = ACTION

        /**
         * The extras map holds a String and an Int under separate keys. Both must be written for
         * the decoder below to restore them.
         */
        override val extras = mapOf(
            PRESET to preset,
            WIDGET_ID to widgetId
        )

        companion object {
            const val ACTION = "com.tordavan.zont.ATTACH_SCREEN_PRESET"
            const val PRESET = "preset"
            const val WIDGET_ID = "widget_Id"

            init {
                WidgetCommand.register(ACTION) { intent ->
                    val preset = intent.getStringExtra(PRESET)
                    // A missing widget id decodes as -1 and does not fail; only a missing preset
                    // gives null. For example, preset "a" without widget_Id gives
                    // AttachPreset("a", -1).
                    val widgetId = intent.getIntExtra(WIDGET_ID, -1)
                    if (preset != null) AttachPreset(preset, widgetId) else null
                }
            }
        }
    }

    /**
     * A plain class with no fields and no extras override, so two instances are never equal. Its
     * decoder ignores the intent's contents and always returns a new instance.
     */
    class DeleteAll : ScreenWidgetCommand {
        override val action = ACTION

        companion object {
            const val ACTION = "com.tordavan.zont.DELETE_ALL"

            init {
                WidgetCommand.register(ACTION) {
                    DeleteAll()
                }
            }
        }
    }
}
