package com.tordavan.zont.widgets.presentation.shared.lib

import android.content.Context
import android.content.Intent
import com.tordavan.zont.widgets.presentation.shared.ui.ConfirmationDialog

/**
 * Строитель [Intent] для указанного получателя.
 *
 * @property context контекст приложения, в котором создаётся настройщик пересылки
 * @property receiver класс компонента Android (например, специализированный BroadcastReceiver),
 * который должен принять Intent
 */
class IntentBuilder(private val context: Context, private val receiver: Class<*>) {

    /**
     * Переслать переданный [Intent] нужному получателю.
     *
     * @param intent исходный Intent, который нужно адаптировать и отправить
     */
    fun sendBroadcast(intent: Intent) {
        // setClass changes the caller's intent in place, making it explicit for receiver.
        intent.setClass(context, receiver)

        // Запускается широковещательное сообщение
        context.sendBroadcast(intent)
    }

    /**
     * Получить [Intent] для открытия диалога подтверждения переданного намерения.
     *
     * @param intent исходный Intent, который нужно адаптировать и отправить
     */
    fun buildConfirmationIntent(intent: Intent): Intent {
        intent.setClass(context, receiver)

        // The receiver-bound intent travels under "original_intent", the key ConfirmationDialog
        // reads back as ORIGINAL_INTENT.
        return Intent(context, ConfirmationDialog::class.java).apply {
            putExtra("original_intent", intent)
            // NEW_TASK lets the dialog start from a context that is not an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
}
