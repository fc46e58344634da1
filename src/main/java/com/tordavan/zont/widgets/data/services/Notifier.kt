/*
 * Shows a long toast from any thread by posting the Toast call to the main looper's handler, so
 * the message appears asynchronously after show returns.
 */
package com.tordavan.zont.widgets.data.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import javax.inject.Inject

class Notifier @Inject constructor(
    private val context: Context,
) {

    fun show(message: String) {
        val mainHandler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
        mainHandler.post(runnable)
    }
}
