/*
 * Tests ConsentManager taken from its own Koin application, built from a consent module given a
 * CDN host, a domain id and a country. choose() asks the manager to show its banner on a bare
 * activity, clicks a button of the AlertDialog that appears, and runs the main looper so that the
 * choice is saved and emitted. The banner must not appear before initialize(), and after a choice
 * shouldShowConsent turns false.
 */
package net.wellavik.planner.libs.lib_consent

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.wellavik.planner.libs.lib_consent.di.consentModule
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.libs.lib_consent.model.ConsentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * koinApplication builds a Koin that is not registered globally, so nothing has to be stopped
     * between tests.
     */
    private val manager = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(consentModule("cdn.example", "domain-id", "FR"))
    }.koin.get<ConsentManager>()

    private fun choose(button: Int) {
        manager.showConsentIfNeeded(activity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a saved choice is emitted to the collectors of consents and of the web view script`() {
        val consents = mutableListOf<Map<ConsentType, Boolean>>()
        val scripts = mutableListOf<String>()
        // Dispatchers.Unconfined runs each collector on the calling thread up to its first
        // suspension, so both collectors are subscribed before initialize() and choose() run.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { manager.consents.collect { consents += it } }
        scope.launch { manager.consentJavascriptFlow().collect { scripts += it } }
        manager.initialize()
        assertTrue(manager.shouldShowConsent())

        choose(DialogInterface.BUTTON_POSITIVE)

        // Two consent maps are expected: one emitted before the choice with targeting off, then
        // one after accepting with every type on.
        assertEquals(2, consents.size)
        assertFalse(consents[0].getValue(ConsentType.TARGETING))
        assertTrue(consents[1].values.all { it })
        // The script flow emits once, after the choice, and the accepted script contains the
        // "C0004:1" entry.
        assertTrue(scripts.single().contains("C0004:1"))
        assertFalse(manager.shouldShowConsent())
        scope.cancel()
    }

    @Test
    fun `rejecting keeps only the strictly necessary consent`() {
        manager.initialize()
        choose(DialogInterface.BUTTON_NEGATIVE)

        assertTrue(manager.isAccepted(ConsentType.STRICTLY_NECESSARY))
        assertFalse(manager.isConsented(ConsentType.FUNCTIONAL))
        // runBlocking takes the first script from getConsentJavascript; after rejecting, it must
        // contain "C0003:0".
        assertTrue(runBlocking { manager.getConsentJavascript().first() }.contains("C0003:0"))
    }

    @Test
    fun `the banner is not offered before the consent SDK is started`() {
        manager.showConsentIfNeeded(activity)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
