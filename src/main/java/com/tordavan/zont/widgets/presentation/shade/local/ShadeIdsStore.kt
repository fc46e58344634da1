/*
 * Persists shade widget ids in one private SharedPreferences file, in two independent entries: a
 * set of widget ids and a single foreground id. Adding or removing set members never touches the
 * foreground entry, and clearing the foreground never touches the set.
 */
package com.tordavan.zont.widgets.presentation.shade.local

import android.content.Context
import androidx.core.content.edit

class ShadeIdsStore(
    context: Context
) {

    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun setForegroundId(id: String) {
        prefs.edit {
            putString(FOREGROUND_ID, id)
        }
    }

    fun isForeground(
        id: String
    ): Boolean {
        // When no foreground id is stored the left side is null, so this returns false for every
        // id.
        return prefs.getString(FOREGROUND_ID, null) == id
    }

    fun getForegroundId(): String? = prefs.getString(FOREGROUND_ID, null)

    fun hasForeground(): Boolean {
        return prefs.getString(FOREGROUND_ID, null) != null
    }

    /**
     * Reads the stored value before removing it, returning the old id, or null if none was set.
     */
    fun deleteForeground(): String? {
        val foregroundId = prefs.getString(FOREGROUND_ID, null)
        prefs.edit { remove(FOREGROUND_ID) }
        return foregroundId
    }

    fun add(id: String) {
        // The set returned by getStringSet must not be modified in place, so it is copied first;
        // adding an id that is already present leaves the stored set unchanged.
        val current = prefs.getStringSet(KEY_WIDGET_IDS, emptySet())
            ?.toMutableSet() ?: mutableSetOf()
        current.add(id)
        prefs.edit {
            putStringSet(KEY_WIDGET_IDS, current)
        }
    }

    fun getAll(): Set<String> =
        prefs.getStringSet(KEY_WIDGET_IDS, emptySet())
            ?.toSet() ?: emptySet()

    fun remove(id: String) {
        val current = prefs.getStringSet(KEY_WIDGET_IDS, emptySet())
            ?.toMutableSet() ?: mutableSetOf()
        // Removing an id that is not stored still rewrites the same set.
        current.remove(id)
        prefs.edit {
            putStringSet(KEY_WIDGET_IDS, current)
        }
    }

    companion object {
        private const val PREF_NAME = "shade_widget_preferences"
        private const val KEY_WIDGET_IDS = "shade_widget_ids"
        private const val FOREGROUND_ID = "foreground_id"
    }

}
