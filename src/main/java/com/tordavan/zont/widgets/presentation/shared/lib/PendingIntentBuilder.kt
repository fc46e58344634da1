package com.tordavan.zont.widgets.presentation.shared.lib

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.tordavan.zont.widgets.presentation.shared.ui.ConfirmationDialog

/**
 * Строитель [PendingIntent] для указанного получателя.
 *
 * @property context контекст приложения, в котором создаётся настройщик пересылки
 * @property receiver класс компонента Android (например, специализированный BroadcastReceiver),
 * который должен принять Intent
 */
class PendingIntentBuilder(private val context: Context, private val receiver: Class<*>) {

    /**
     * Получить [PendingIntent] на основе переданного намерения.
     *
     * @param intent исходный Intent, который нужно адаптировать и отправить
     * @return сконструированный системный [PendingIntent]
     */
    fun buildBroadcast(intent: Intent): PendingIntent {
        // An explicit class plus this app's package limits delivery to this app. The caller's
        // intent is changed in place.
        intent.setClass(context, receiver)
        intent.setPackage(context.packageName)

        // Создаётся неизменяемый PendingIntent
        // The system matches PendingIntents on request code and intent. Here the request code is
        // intent.hashCode(), and FLAG_UPDATE_CURRENT puts the new extras into a matching existing
        // one. Android 12+ requires FLAG_IMMUTABLE or FLAG_MUTABLE.
        return PendingIntent.getBroadcast(
            context,
            intent.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Получить [PendingIntent] на основе переданного намерения. Используется для открытия {@link android.app.Activity}.
     *
     * @param intent исходный Intent, который нужно адаптировать и отправить
     * @return сконструированный системный [PendingIntent]
     */
    fun buildActivity(intent: Intent): PendingIntent {
        // Unlike buildBroadcast, the intent is used as given, so the caller must set its target.
        return PendingIntent.getActivity(
            context,
            intent.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Получить [PendingIntent] для открытия диалога подтверждения.
     */
    fun buildConfirmationActivity(intent: Intent): PendingIntent{
        // The inner intent is bound like in buildBroadcast. The request code comes from it, but
        // the PendingIntent launches confirmIntent.
        intent.setClass(context, receiver)
        intent.setPackage(context.packageName)

        val confirmIntent = Intent(context, ConfirmationDialog::class.java).apply {
            putExtra("original_intent", intent)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Создаётся неизменяемый PendingIntent
        return PendingIntent.getActivity(
            context,
            intent.hashCode(),
            confirmIntent,
            PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
