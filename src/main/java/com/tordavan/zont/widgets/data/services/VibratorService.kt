/*
 * Plays a short haptic pattern: a double pulse on API 26 and higher, and a single 300 ms vibration
 * on older versions.
 */
package com.tordavan.zont.widgets.data.services

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import javax.inject.Inject

class VibratorService @Inject constructor(
    private val vibrator: Vibrator,
) {
    fun vibrate() {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // New vibrate method for API Level 26 or higher.
            val timings = longArrayOf(0, 70, 100, 70)
            // Timings and amplitudes pair by index: 0 ms silent, 70 ms at full strength 255, 100
            // ms off, then 70 ms at 255, giving 240 ms in total.
            val amplitudes = intArrayOf(
                0,
                255,
                0,
                255
            )
            // A repeat index of -1 plays the waveform once without looping.
            val repeat = -1
            val vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, repeat)
            vibrator.vibrate(vibrationEffect)
        } else {
            // Deprecated method.
            vibrator.vibrate(300)
        }
    }
}
