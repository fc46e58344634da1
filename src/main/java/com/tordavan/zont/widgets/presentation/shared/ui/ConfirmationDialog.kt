/*
 * Asks the user to confirm a command before it is sent. The command arrives as an Intent in the
 * ORIGINAL_INTENT extra, placed there by the confirmation builders in IntentBuilder and
 * PendingIntentBuilder. On "Да" it is broadcast again with CONFIRMED set, and every way out of the
 * dialog finishes the activity.
 */
package com.tordavan.zont.widgets.presentation.shared.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Компонент для подтверждения действий
 */
class ConfirmationDialog : AppCompatActivity() {
    /**
     * Must match the literal "original_intent" key used by both builders, or originalIntent is
     * read as null.
     */
    companion object {
        const val ORIGINAL_INTENT = "original_intent"
        const val CONFIRMED = "confirmed"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val originalIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(ORIGINAL_INTENT, Intent::class.java)
        else
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(ORIGINAL_INTENT)

        // Показываем Material Dialog
        MaterialAlertDialogBuilder(this)
            .setTitle("Подтвердить команду")
            .setMessage("Вы уверены, что хотите отправить эту команду?")
            .setPositiveButton("Да") { _, _ ->
                // Отправляем оригинальный Intent
                originalIntent?.putExtra(CONFIRMED, true)
                // CONFIRMED is added before copying, so the copy carries it; setPackage keeps the
                // broadcast inside this app.
                sendBroadcast(
                    Intent(originalIntent)
                        .setAction(originalIntent?.action)
                        .setPackage(packageName)
                )
                finish()
            }
            .setNegativeButton("Нет") { _, _ ->
                finish()
            }
            .setOnCancelListener {
                finish()
            }
            .show()
    }

}
