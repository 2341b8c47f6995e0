/*
 * Exercises the preferences provider over real SharedPreferences in a Robolectric application,
 * resolved from an isolated Koin built from the library and core preference modules. Calls without
 * a file name go to the app's default preferences file, and calls with one go to that named file,
 * so neither sees the other's keys. Each test gets a new test instance and a fresh Robolectric
 * application, so stored values don't carry over between tests.
 */
package net.wellavik.libs.lib_preferences

import android.content.Context
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesProviderTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both modules are loaded because the named key checked in the last test is resolved from this
     * same container.
     */
    private val koin = koinApplication {
        androidContext(context)
        modules(preferencesLibraryModule(), corePreferencesModule())
    }.koin
    private val prefs = koin.get<PreferencesProvider>()

    @Test
    fun `each type is stored and read back`() {
        prefs.putString(key = "s", value = "text")
        prefs.putBoolean(key = "b", value = true)
        prefs.putInt("file", "i", 7)
        prefs.putLong("file", "l", 1234567890123L)
        assertEquals("text", prefs.getString(key = "s"))
        assertTrue(prefs.getBoolean(key = "b"))
        assertEquals(7, prefs.getInt("file", "i", 0))
        assertEquals(1234567890123L, prefs.getLong("file", "l", 0))
        // No file name means the app's default preferences file.
        val default = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        assertEquals("text", default.getString("s", null))
        // The key i was written to the named file, so the default file does not contain it.
        assertFalse(prefs.contains(key = "i"))
    }

    @Test
    fun `missing keys give the default and removed keys are gone`() {
        // Without a default argument, a missing string reads as null; with one, the given default
        // comes back.
        assertNull(prefs.getString("file", "gone"))
        assertEquals("", prefs.getString(key = "gone", defaultValue = ""))
        assertEquals(-1L, prefs.getLong(key = "gone", defaultValue = -1L))
        prefs.putBoolean("file", "flag", true)
        prefs.remove("file", "flag")
        assertFalse(prefs.contains("file", "flag"))
        // After removal the Boolean falls back to false, the value returned when no default is
        // passed.
        assertFalse(prefs.getBoolean("file", "flag"))
    }

    @Test
    fun `the geo preference key is the one the headers read`() {
        // The qualifier is looked up by exact name, so renaming either the qualifier or the stored
        // string breaks this check.
        assertEquals("PREFERENCE_KEY_GEO_PREFERENCES_ID", koin.get<String>(named("Vendors.geoPreferencesIdKey")))
    }
}
