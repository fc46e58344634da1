package com.tordavan.zont.widgets.presentation.shared.lib

/**
 * Защита от спам-нажатий.
 * Разрешает действие только если с последнего прошло достаточно времени.
 */
object ActionThrottler {
    /**
     * Keys are device ids or other ids. This process-wide map only grows, one entry per key ever
     * seen.
     */
    private val lastActionTime = mutableMapOf<Int, Long>() // ключ — deviceId или другой идентификатор
    
    /**
     * Проверить, можно ли выполнить действие.
     * @param deviceId идентификатор устройства (или другой ключ)
     * @param minIntervalMs минимальный интервал между действиями в мс
     * @return true если действие можно выполнить
     */
    fun canPerform(deviceId: Int, minIntervalMs: Long = 2000): Boolean {
        val now = System.currentTimeMillis()
        // A key seen for the first time reads as 0, so its first call always passes.
        val last = lastActionTime[deviceId] ?: 0L
        
        return if (now - last >= minIntervalMs) {
            // Time is stored only when the action is allowed, so rejected taps never extend the
            // wait.
            lastActionTime[deviceId] = now
            true
        } else {
            false
        }
    }
}
