package com.tordavan.zont.widgets.presentation.shared.lib

/**
 * Модуль для строки с одним знаком после запятой для вещественного float.
 */
object Formatter {
    fun formatFloat(value: Float): String {
        // Whole values drop the fraction, so 21f gives "21". 21.46f gives "21.5", with the
        // separator taken from the default locale.
        return if (value % 1f == 0f)
            value.toInt().toString()
        else
            String.format("%.1f", value)
    }
}
