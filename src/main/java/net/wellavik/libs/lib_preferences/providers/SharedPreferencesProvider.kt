/*
 * Implements PreferencesProvider on Android SharedPreferences. Every call first resolves its file
 * through prefs. Reads go straight to that file. Writes go through edit, which opens an editor,
 * runs one change and commits it with apply.
 */
package net.wellavik.libs.lib_preferences.providers

import android.content.Context
import android.content.SharedPreferences

/**
 * [PreferencesProvider] over the platform SharedPreferences, one file per preferences name.
 */
class SharedPreferencesProvider(private val context: Context) : PreferencesProvider {

    /**
     * This lookup runs again on every call, which stays cheap because the platform caches one
     * SharedPreferences instance per file name. MODE_PRIVATE limits the file to this app.
     */
    private fun prefs(preferencesName: String?): SharedPreferences = context.getSharedPreferences(
        preferencesName ?: (context.packageName + "_preferences"),
        Context.MODE_PRIVATE
    )

    /**
     * Each write gets its own editor and its own apply, so two puts in a row are two separate
     * commits, not one batch.
     */
    private fun edit(preferencesName: String?, block: SharedPreferences.Editor.() -> Unit) =
        with(prefs(preferencesName).edit()) {
            block()
            // apply updates the in-memory values at once and writes to disk later in the
            // background. A get right after a put therefore sees the new value, but a process
            // crash before that disk write can lose it.
            apply()
        }

    override fun getString(preferencesName: String?, key: String, defaultValue: String?): String? =
        prefs(preferencesName).getString(key, defaultValue)

    /**
     * On SharedPreferences, putting a null string removes the key, so a later getString returns
     * defaultValue.
     */
    override fun putString(preferencesName: String?, key: String, value: String?) =
        edit(preferencesName) { putString(key, value) }

    override fun getBoolean(preferencesName: String?, key: String, defaultValue: Boolean): Boolean =
        prefs(preferencesName).getBoolean(key, defaultValue)

    override fun putBoolean(preferencesName: String?, key: String, value: Boolean) =
        edit(preferencesName) { putBoolean(key, value) }

    override fun getInt(preferencesName: String?, key: String, defaultValue: Int): Int =
        prefs(preferencesName).getInt(key, defaultValue)

    override fun putInt(preferencesName: String?, key: String, value: Int) =
        edit(preferencesName) { putInt(key, value) }

    override fun getLong(preferencesName: String?, key: String, defaultValue: Long): Long =
        prefs(preferencesName).getLong(key, defaultValue)

    override fun putLong(preferencesName: String?, key: String, value: Long) =
        edit(preferencesName) { putLong(key, value) }

    /**
     * This is true for a key of any stored type. A getter for a different type than the one stored
     * throws ClassCastException instead of returning its default.
     */
    override fun contains(preferencesName: String?, key: String): Boolean =
        prefs(preferencesName).contains(key)

    override fun remove(preferencesName: String?, key: String) =
        edit(preferencesName) { remove(key) }
}
