// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by Maven),
// compiled with the main code. Only the members the app calls, plus serverTemplate: the values the
// Remote Config server would hand out. fetchAndActivate copies them into the activated values;
// reads take the activated value, else the default, else false / "" / 0 as Firebase does.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    /** Stand-in only: what the Remote Config server holds for this app. */
    val serverTemplate: MutableMap<String, String> = ConcurrentHashMap()
    private val defaults = ConcurrentHashMap<String, String>()
    @Volatile private var activated: Map<String, String> = emptyMap()
    @Volatile private var configSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        // Settings are stored but never read, so unlike Firebase, no minimum fetch interval limits
        // fetchAndActivate.
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Fetches the server's values and activates them; true when the active values changed. */
    fun fetchAndActivate(): Task<Boolean> {
        // Unlike Firebase, no network fetch happens: the task is already complete, never fails,
        // and copies serverTemplate at once.
        val fetched = HashMap(serverTemplate)
        val changed = fetched != activated
        activated = fetched
        return Tasks.forResult(changed)
    }

    fun getBoolean(key: String): Boolean = value(key)?.lowercase() in TRUE_VALUES

    fun getString(key: String): String = value(key) ?: ""

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    /** The keys starting with [prefix] that have an activated or a default value. */
    fun getKeysByPrefix(prefix: String): Set<String> = (activated.keys + defaults.keys).filter { it.startsWith(prefix) }.toSet()

    private fun value(key: String): String? = activated[key] ?: defaults[key]

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
