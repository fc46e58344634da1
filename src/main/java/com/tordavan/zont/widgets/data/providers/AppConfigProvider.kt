/*
 * Stores the widget's connection settings (host, login, auth token and push token) in one private
 * SharedPreferences file and reads them back one value at a time. setConfig is the only writer: it
 * saves each supplied value and then asks the shared WidgetApiHolder to update, so the API layer
 * is refreshed after the new values are stored. The holder is fetched through a Hilt entry point
 * because this class receives only a Context.
 */
package com.tordavan.zont.widgets.data.providers

import android.content.Context
import android.util.Log

import androidx.core.content.edit

import com.tordavan.zont.widgets.data.api.WidgetApiHolder

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class AppConfigProvider(val context: Context) {
    companion object {
        const val TAG = "AppConfigProvider"
        const val PREFS = "widget_prefs"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val AUTH_TOKEN = "auth_token"
        const val PUSH_TOKEN = "push_token"

        const val HOST = "host"
    }

    /**
     * A null field means the stored value is left unchanged, not cleared.
     */
    data class AppConfig(
        val host: String? = null,
        val username: String? = null,
        val password: String? = null,
        val authToken: String? = null,
        val pushToken: String? = null
    )

    // --- set ---
    fun setConfig(appConfig: AppConfig) {
        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AppConfigProviderEntryPoint::class.java
        )
        val widgetApiHolder = entryPoint.widgetApiHolder()

        appConfig.host?.let { setHost(it) }
        appConfig.pushToken?.let { setPushToken(it) }
        appConfig.authToken?.let { setAuthToken(it) }
        /**
         * Credentials are saved only when both username and password are present; a single one is
         * ignored.
         */
        appConfig.username?.let { username ->
            appConfig.password?.let { password ->
                setBasicAuth(username, password)
            }
        }
        /**
         * Called after all edits. edit applies changes to the in-memory preferences immediately,
         * so any read from here on returns the new values even before the disk write finishes.
         */
        widgetApiHolder.update()
    }

    private fun setBasicAuth(username: String, password: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit {
            putString(USERNAME, username)
            putString(PASSWORD, password)
        }
    }

    private fun setAuthToken(token: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit {
            putString(AUTH_TOKEN, token)
        }
    }

    private fun setHost(host: String) {
        // No separator is added, so a host ending in "/" gives ".../api/widget/v3". The value is
        // stored with this suffix, and getHost returns it as stored.
        val hostValue = host + "api/widget/v3"
        Log.d(TAG, "host: $hostValue")
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit {
            putString(HOST, hostValue)
        }
    }

    private fun setPushToken(token: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit {
            putString(PUSH_TOKEN, token)
        }
    }

    // --- get ---

    fun getBasicAuth(): Pair<String?, String?> {
        // Each half of the pair is null on its own if that key was never written.
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(USERNAME, null) to prefs.getString(PASSWORD, null)
    }

    fun getAuthToken(): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(AUTH_TOKEN, null)
    }

    fun getHost(): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(HOST, null)
    }

    fun getPushToken(): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(PUSH_TOKEN, null)
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppConfigProviderEntryPoint {
        fun widgetApiHolder(): WidgetApiHolder
    }
}
