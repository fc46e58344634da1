/*
 * Assembles a WidgetApi from stored app config by reading the auth and push tokens, the optional
 * Basic credentials and the host once, then wiring them into an OkHttpClient as interceptors.
 * These values are captured at creation, so new settings take effect only through another
 * create(), as WidgetApiHolder.update does.
 */
package com.tordavan.zont.widgets.data.api

import android.content.Context
import com.tordavan.zont.widgets.data.providers.AppConfigProvider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Фабрика для создания экземпляра WidgetApi с заголовками токена и Basic Auth.
 */
class WidgetApiFactory @Inject constructor(
    private val context: Context
) {

    fun create(): WidgetApi {
        val appConfigProvider = AppConfigProvider(context)
        val tokenInterceptor = TokenInterceptor(
            authToken = appConfigProvider.getAuthToken(),
            pushToken = appConfigProvider.getPushToken()
        )
        val (basicUsername, basicPassword) = appConfigProvider.getBasicAuth()
        val logging = HttpLoggingInterceptor().apply {
            // BODY logs full request and response bodies, so only the headers listed below are
            // masked.
            level = HttpLoggingInterceptor.Level.BODY
            // Учётные данные не должны попадать в лог
            redactHeader("Authorization")
            redactHeader("X-ZONT-Token")
        }

        // Application interceptors run in the order they are added: token headers first, then
        // logging, then Basic auth when present.
        val builder = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(logging)

        // Basic auth is added only when both the username and the password are non-null.
        if (basicUsername != null && basicPassword != null) {
            builder.addInterceptor(BasicAuthInterceptor(basicUsername, basicPassword))
        }

        val baseUrl = appConfigProvider.getHost()
        return WidgetApi(baseUrl, builder.build())
    }

    companion object { internal const val TAG = "WidgetApiFactory" }
}
