package com.tordavan.zont.widgets.presentation.shared.lib

import android.os.Build
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Модуль для работы с временем.
 */
object Time {
    /**
     * Получить текущее время в формате Unix timestamp (секунды с 1970 года).
     */
    fun now(): Long {
        // Both branches return whole seconds. The millisecond path truncates, so 12345999 ms gives
        // 12345.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ — используем java.time
            Instant.now().epochSecond
        } else {
            // API < 26 — используем System.currentTimeMillis()
            System.currentTimeMillis() / 1000
        }
    }

    /**
     * Преобразовать Unix timestamp в строку времени в формате HH:mm (например, "14:30").
     * Время отображается в локальном часовом поясе устройства.
     */
    fun format(until: Int): String {
        // until is Int seconds, so it cannot exceed Int.MAX_VALUE. The older branch multiplies by
        // 1000L in Long, so it cannot overflow Int. Both branches use the device zone, so 0 in a
        // UTC+3 zone shows "03:00".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ — java.time
            Instant.ofEpochSecond(until.toLong())
                .atZone(ZoneId.systemDefault())
                .toLocalTime()
                .format(DateTimeFormatter.ofPattern("HH:mm"))
        } else {
            // API < 26 — SimpleDateFormat
            val date = Date(until * 1000L)  // secondsSinceEpoch в миллисекунды
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        }
    }
}
