/*
 * Writes command extras into an intent and reads enum and parcelable extras back out.
 */
package com.tordavan.zont.widgets.presentation.dto.extensions

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log

fun Intent.putCommandExtras(map: Map<String, Any>): Intent {

    for (extra in map) {
        // Only Int, Boolean, String and enum values are stored, enums by name; other types are
        // logged and skipped.
        when (val value = extra.value) {
            is Int -> putExtra(extra.key, value)
            is Boolean -> putExtra(extra.key, value)
            is String -> putExtra(extra.key, value)
            is Enum<*> -> putExtra(extra.key, value.name)
            else -> Log.e("Intent.putExtras", "Unsupported extra type: $value")
        }
    }

    return this
}

inline fun <reified T : Enum<T>> Intent.enumExtra(key: String): T? =
    getStringExtra(key)?.let { runCatching { enumValueOf<T>(it) }.getOrNull() }

@Suppress("UNCHECKED_CAST")
fun <T> Intent.getParcelable(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelableExtra(key, clazz)
    else @Suppress("DEPRECATION") (getParcelableExtra<Parcelable>(key) as T?)
