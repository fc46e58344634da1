/*
 * Builds the RemoteViews for one sensor, either compact or expanded, with the layout chosen by
 * whether the sensor is analog. Both render methods first bind content: an analog sensor gets its
 * colored indicator and formatted value, any other sensor gets an icon for its type. They then
 * apply the state coloring, so state colors override whatever the layout declared. Only the
 * expanded form sets the name. Colors are resolved through the injected context while the views
 * are built.
 */
package com.tordavan.zont.widgets.presentation.shade.view.builder.slots

import android.content.Context
import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import com.tordavan.zont.R
import com.tordavan.zont.widgets.domain.models.device.entities.isAlarm
import com.tordavan.zont.widgets.domain.models.device.entities.isAnalog
import com.tordavan.zont.widgets.domain.models.device.entities.isFailure
import com.tordavan.zont.widgets.domain.models.device.entities.isLimitsExceeded
import com.tordavan.zont.widgets.domain.models.device.entities.isSilentAlarm
import com.tordavan.zont.widgets.presentation.dto.extensions.icon
import com.tordavan.zont.widgets.presentation.shared.lib.Formatter

import org.openapitools.client.models.Sensor

internal class SensorSlot(
    private val context: Context,
) {
    fun renderCompact(
        sensor: Sensor,
    ): RemoteViews {
        val layoutId = if (sensor.isAnalog) R.layout.analog_compact_sensor else R.layout.trigger_compact_sensor

        return RemoteViews(context.packageName, layoutId).apply {
            bindView(sensor)
            applySensorState(sensor)
        }
    }

    fun renderExpanded(
        sensor: Sensor,
    ): RemoteViews {
        val layoutId = if (sensor.isAnalog) R.layout.analog_sensor else R.layout.trigger_sensor

        return RemoteViews(context.packageName, layoutId).apply {
            bindView(sensor)
            setName(sensor.name)
            applySensorState(sensor)
        }
    }

    private fun RemoteViews.bindView(sensor: Sensor) {
        if (sensor.isAnalog) {
            setIndicator(sensor.color)
            setValue(sensor.value, sensor.unit)
        } else {
            setIcon(sensor.type.icon())
        }
    }

    /**
     * The first matching branch wins. Failure outranks alarm, alarm outranks exceeded limits, and
     * exceeded limits outrank a silent alarm. So a sensor that is both alarmed and over its limits
     * gets the whole slot in the error color, not only its value. When no branch matches, the
     * layout's own colors stay.
     */
    private fun RemoteViews.applySensorState(sensor: Sensor) {
        when {
            sensor.isFailure -> onFailure()
            sensor.isAlarm -> setSensorColor(R.color.error)
            // Exceeded limits only count for analog sensors; a trigger sensor over its limits
            // falls through to the silent-alarm check.
            sensor.isLimitsExceeded && sensor.isAnalog -> setValueColor(R.color.error)
            sensor.isSilentAlarm -> setSensorColor(R.color.tertiary)
        }
    }

    private fun RemoteViews.onFailure() {
        // The status icon is made visible only on this path; every other state leaves its
        // visibility as the layout declares it.
        setViewVisibility(R.id.status, VISIBLE)
        setImageViewResource(R.id.status, R.drawable.failure)
        setIconColor(R.id.status, R.color.error)
        setSensorColor(R.color.error)
    }

    private fun RemoteViews.setValue(
        value: Float?,
        unit: String?,
    ) {
        // A missing reading hides both value and unit; a reading without a unit shows the value
        // next to empty unit text.
        if (value != null) {
            setTextViewText(R.id.value, Formatter.formatFloat(value))
            setTextViewText(R.id.unit, unit ?: "")
        } else {
            setViewVisibility(R.id.value, GONE)
            setViewVisibility(R.id.unit, GONE)
        }
    }

    private fun RemoteViews.setName(name: String?) {
        setTextViewText(R.id.name, name)
    }

    private fun RemoteViews.setIcon(
        @DrawableRes icon: Int?,
    ) {
        // A null icon leaves whatever image the layout already has.
        if (icon != null) {
            setImageViewResource(R.id.icon, icon)
        }
    }

    private fun RemoteViews.setSensorColor(
        @ColorRes colorRes: Int,
    ) {
        setIconColor(R.id.icon, colorRes)
        setValueColor(colorRes)
        setNameColor(colorRes)
    }

    private fun RemoteViews.setValueColor(
        @ColorRes colorRes: Int,
    ) {
        val color = context.getColor(colorRes)
        setTextColor(R.id.value, color)
        setTextColor(R.id.unit, color)
    }

    private fun RemoteViews.setNameColor(
        @ColorRes colorRes: Int,
    ) {
        setTextColor(R.id.name, context.getColor(colorRes))
    }

    private fun RemoteViews.setIconColor(
        @IdRes id: Int,
        @ColorRes colorRes: Int,
    ) {
        // RemoteViews calls ImageView.setColorFilter(int) by name on the target view, tinting its
        // drawable with the color resolved here.
        setInt(id, "setColorFilter", context.getColor(colorRes))
    }

    private fun RemoteViews.setIndicator(hexColor: String?) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse; a null color leaves the layout's
        // background.
        if (hexColor != null) {
            setInt(R.id.indicator, "setBackgroundColor", Color.parseColor(hexColor))
        }
    }

    /**
     * Creates RemoteViews for layoutId in this app's package and runs block on it before returning
     * it, the same steps the render methods perform with apply.
     */
    private inline fun remoteViews(
        @LayoutRes layoutId: Int,
        block: RemoteViews.() -> Unit,
    ): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        views.block()
        return views
    }
}
