/*
 * Renders a controller status as a single text view, with text taken from displayName and a color
 * that marks whether the status is active.
 */
package com.tordavan.zont.widgets.presentation.shade.view.builder.slots.controller

import android.content.Context
import android.widget.RemoteViews

import com.tordavan.zont.R
import com.tordavan.zont.widgets.domain.models.device.entities.displayName

import org.openapitools.client.models.Status

internal class StatusSlot(private val context: Context) {
    fun renderExpanded(status: Status): RemoteViews {
        return RemoteViews(context.packageName, R.layout.status).apply {
            setTextViewText(R.id.status, status.displayName())

            // A null active flag counts as inactive and gets the onBackground color.
            if (status.active == true) {
                setTextColor(R.id.status, context.getColor(R.color.primary))
            } else {
                setTextColor(R.id.status, context.getColor(R.color.onBackground))
            }
        }
    }
}
