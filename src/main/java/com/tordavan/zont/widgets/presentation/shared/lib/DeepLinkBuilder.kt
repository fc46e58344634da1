package com.tordavan.zont.widgets.presentation.shared.lib

import android.net.Uri

/**
 * Модуль для построения deeplink (Uri) с параметрами.
 */
object DeepLinkBuilder {
    private const val SCHEME = "zont"
    private const val WIDGET_ID_QUERY = "widget_id"
    /**
     * The two widget-settings links differ only in whether preset_id is present.
     */
    private const val PRESET_ID_QUERY = "preset_id"
    private const val DEVICE_ID_QUERY = "device_id"

    /**
     * Ссылка на страницу настроек виджета для назначения пресета.
     */
    fun openAttachPreset(widgetId: Int): Uri =
        Uri.Builder()
            .scheme(SCHEME)
            .authority("widget-settings")
            .appendQueryParameter(WIDGET_ID_QUERY, widgetId.toString())
            .build()


    /**
     * Ссылка на страницу настроек виджета для изменения параметров указанного пресета.
     */
    fun openConfigurePreset(widgetId: Int, presetId: String): Uri =
        Uri.Builder()
            .scheme(SCHEME)
            .authority("widget-settings")
            .appendQueryParameter(WIDGET_ID_QUERY, widgetId.toString())
            .appendQueryParameter(PRESET_ID_QUERY, presetId)
            .build()

    /**
     * Ссылка на открытие указанного устройства в приложении.
     */
    fun openDevice(deviceId: Int?): Uri =
        Uri.Builder()
            .scheme(SCHEME)
            .authority("open-device")
            .appendQueryParameter(DEVICE_ID_QUERY, deviceId.toString())
            .build()
}
