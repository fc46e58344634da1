package com.tordavan.zont.widgets.data.api

import javax.inject.Inject

/**
 * Держатель WidgetApi для единого экземпляра с возможностью обновления.
 */
class WidgetApiHolder @Inject constructor(
    private val factory: WidgetApiFactory
) {
    @Volatile
    private var api: WidgetApi = factory.create()

    fun get(): WidgetApi = api

    fun update() {
        api = factory.create()
    }
}
