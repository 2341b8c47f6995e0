/*
 * Declares the key-value store the app keeps its settings in. Every call names a file and a key,
 * and each getter returns its default when the key was never written.
 */
package net.wellavik.libs.lib_preferences.providers

/**
 * Reads and writes app preferences. [preferencesName] names the preferences file; null means the
 * app's default file (package name + "_preferences").
 */
interface PreferencesProvider {
    /**
     * preferencesName comes first and has a default, so callers pass the rest by name; for example
     * getString(key = "x") reads the default file and returns null if "x" is absent.
     */
    fun getString(preferencesName: String? = null, key: String, defaultValue: String? = null): String?
    fun putString(preferencesName: String? = null, key: String, value: String?)
    /**
     * The unstated defaults are false, 0 and 0L, so a missing key and a stored false or zero read
     * the same; use contains to tell them apart.
     */
    fun getBoolean(preferencesName: String? = null, key: String, defaultValue: Boolean = false): Boolean
    fun putBoolean(preferencesName: String? = null, key: String, value: Boolean)
    fun getInt(preferencesName: String? = null, key: String, defaultValue: Int = 0): Int
    fun putInt(preferencesName: String? = null, key: String, value: Int)
    fun getLong(preferencesName: String? = null, key: String, defaultValue: Long = 0L): Long
    fun putLong(preferencesName: String? = null, key: String, value: Long)
    fun contains(preferencesName: String? = null, key: String): Boolean
    fun remove(preferencesName: String? = null, key: String)
}
