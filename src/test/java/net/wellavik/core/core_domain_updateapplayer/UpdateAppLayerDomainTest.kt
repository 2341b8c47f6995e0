/*
 * Builds the update-alert use cases on Robolectric's application context, with the preference
 * modules, the preferences name update_test and a lazily supplied recommended version of 8.22.0.
 * The first test walks shared preference state in order: a close click hides the alert, a reset
 * brings it back, an update click hides it, and backdating that click by two days shows it again.
 * The second test pins compareVersion, which compares dot-separated parts as numbers and treats
 * 8.21 as equal to 8.21.0.
 */
package net.wellavik.core.core_domain_updateapplayer

import java.util.concurrent.TimeUnit.DAYS
import net.wellavik.core.core_domain_updateapplayer.di.updateAppLayerModule
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayer
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersion
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlert
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlert
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractions
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.libraries.base.extensions.ComparisonResult
import net.wellavik.libraries.base.extensions.compareVersion
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateAppLayerDomainTest {
    private val koin = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(preferencesLibraryModule(), corePreferencesModule(), updateAppLayerModule("update_test", lazy { "8.22.0" }))
    }.koin
    /**
     * Invokes HasToShowAppLayer with the installed version under test. The same Koin instance, and
     * so the same preferences, persists across every call in a test.
     */
    private fun shows(version: String) = koin.get<HasToShowAppLayer>()(version)

    @Test
    fun `the alert shows below the recommended version, and not after a click until a day has passed`() {
        assertTrue(shows("8.21.38"))
        assertFalse(shows("8.22.0"))
        // 8.23 is above 8.22.0 even though it has one part fewer, so no alert is shown.
        assertFalse(shows("8.23"))
        koin.get<MarkCloseClickedOnUpdateAppAlert>()()
        assertFalse(shows("8.21.38"))
        koin.get<ResetUpdateAppButtonInteractions>()()
        assertTrue(shows("8.21.38"))
        koin.get<MarkUpdateClickedOnUpdateAppAlert>()()
        assertFalse(shows("8.21.38"))
        val twoDaysAgo = System.currentTimeMillis() - DAYS.toMillis(2)
        // Writes the click time directly into preferences, under the name given to the module, so
        // the alert is judged on a click two days old.
        koin.get<PreferencesProvider>().putLong("update_test", "UpdateAppLayer.userHasClickedOnUpdateAppAlertKey", twoDaysAgo)
        assertTrue(shows("8.21.38"))
    }

    @Test
    fun `versions compare part by part as numbers`() {
        assertEquals(ComparisonResult.MINOR, "8.9.1".compareVersion("8.10"))
        assertEquals(ComparisonResult.EQUALS, "8.21".compareVersion("8.21.0"))
        assertEquals(ComparisonResult.MAJOR, "9".compareVersion("8.99.99"))
        assertFalse(koin.get<IsAppInRecommendedVersion>()("8.21.38"))
        assertTrue(koin.get<IsAppInRecommendedVersion>()("8.22.0"))
    }
}
