/*
 * Defines the shade widget commands that travel as intents, each with an action string and an
 * extras map of string payloads. Every subtype's companion registers a factory with WidgetCommand
 * under its action, and that factory rebuilds the command from an incoming intent. Factories
 * return null when a required extra is absent. Payloads stay raw strings here, and JSON decoding
 * is left to the receiver.
 */
package com.tordavan.zont.widgets.presentation.shade.dto

import com.tordavan.zont.widgets.presentation.dto.commands.widget.WidgetCommand

/**
 * The sealed hierarchy lets the receiver match each concrete shade command, and extending
 * WidgetCommand lets WidgetCommand.fromIntent return these types.
 */
sealed interface ShadeWidgetCommand : WidgetCommand {
    data class InitWidgets(
        val widgets: String,
    ) : ShadeWidgetCommand {
        override val action = ACTION

        override val extras =
            mapOf(
                WIDGETS to widgets,
            )

        companion object {
            const val ACTION = "com.tordavan.zont.INIT_SHADE_WIDGETS"
            const val WIDGETS = "widgets"

            // This block runs only when the companion object is initialized, so the factory is
            // registered with WidgetCommand from then on. An intent whose widgets extra is missing
            // yields null rather than a command.
            init {
                WidgetCommand.register(ACTION) {
                    val widgets = it.getStringExtra(WIDGETS) ?: return@register null
                    InitWidgets(widgets)
                }
            }
        }
    }

    data class DisplayWidget(
        val widget: String,
    ) : ShadeWidgetCommand {
        override val action = ACTION

        override val extras =
            mapOf(
                WIDGET to widget,
            )

        companion object {
            const val ACTION = "com.tordavan.zont.DISPLAY_SHADE_WIDGET"
            const val WIDGET = "widget"

            init {
                WidgetCommand.register(ACTION) {
                    val widget = it.getStringExtra(WIDGET) ?: return@register null
                    DisplayWidget(widget)
                }
            }
        }
    }

    data class HideWidget(
        val id: String,
    ) : ShadeWidgetCommand {
        override val action = ACTION

        override val extras =
            mapOf(
                WIDGET_ID to id,
            )

        companion object {
            const val ACTION = "com.tordavan.zont.HIDE_SHADE_WIDGET"
            const val WIDGET_ID = "widget_id"

            init {
                WidgetCommand.register(ACTION) {
                    val id = it.getStringExtra(WIDGET_ID) ?: return@register null
                    HideWidget(id)
                }
            }
        }
    }

    data class DeleteOne(
        val presetId: String,
    ) : ShadeWidgetCommand {
        override val action = ACTION

        override val extras =
            mapOf(
                PRESET_ID to presetId,
            )

        companion object {
            const val ACTION = "com.tordavan.zont.DELETE_SHADE_WIDGET"
            // Unlike the other keys, this extra key is fully qualified, so senders must use this
            // constant rather than a bare name.
            const val PRESET_ID = "com.tordavan.zont.PRESET_ID"

            init {
                WidgetCommand.register(ACTION) {
                    val presetId = it.getStringExtra(PRESET_ID) ?: return@register null
                    DeleteOne(presetId)
                }
            }
        }
    }

    /**
     * DeleteAll has no payload, so it does not override extras. Its factory reads no extra and
     * therefore never returns null.
     */
    class DeleteAll : ShadeWidgetCommand {
        override val action = ACTION

        companion object {
            const val ACTION = "com.tordavan.zont.DELETE_ALL_SHADE_WIDGETS"

            init {
                WidgetCommand.register(ACTION) {
                    DeleteAll()
                }
            }
        }
    }
}
