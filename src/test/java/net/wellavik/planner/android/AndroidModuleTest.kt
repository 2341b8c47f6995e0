/*
 * Checks definitions of the app's Android Koin module against a Robolectric application. It covers
 * four things: that the definitions resolve, how the OkHttp cookie jar bridges cookies with the
 * web view's CookieManager, how the Rx subscription helper delivers on a given scheduler, and how
 * a stored deferred deep link is handed out. The container is isolated and built with the
 * environment and preferences modules alongside the Android module. The cookie jar writes to and
 * reads from the same CookieManager singleton the tests inspect, so what one side stores the other
 * can see.
 */
package net.wellavik.planner.android

import android.content.Context
import android.webkit.CookieManager
import io.reactivex.Observable
import io.reactivex.schedulers.TestScheduler
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.android.deeplink.DeepLinkHost
import net.wellavik.planner.android.di.androidModule
import net.wellavik.planner.android.managers.images.ImagePicker
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.android.utils.PlannerUtils
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidModuleTest {

    private val app = RuntimeEnvironment.getApplication()
    private val koin = koinApplication {
        androidContext(app)
        modules(
            environmentModule("m", "www", "api", "bpapi", android.R.string.ok),
            androidModule(app.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager, null),
            preferencesLibraryModule()
        )
    }.koin
    private val webStore = CookieManager.getInstance()

    @Test
    fun `the module's definitions resolve`() {
        assertNotNull(koin.get<NetworkManager>())
        assertNotNull(koin.get<PlannerUtils>())
        // ImagePicker takes its two Pair arguments at resolution time through parametersOf.
        assertNotNull(koin.get<ImagePicker> { parametersOf(1024 to 576, 16 to 9) })
    }

    @Test
    fun `cookies from the site go to the web view store, except the excluded names`() {
        val jar = koin.get<CookieJar>()
        val url = "https://api.weddingsite.example/app_users/2.5/login".toHttpUrl()
        // These cookies are parsed against the API host. Only the token should reach the web
        // store; the two excluded names are dropped.
        jar.saveFromResponse(url, listOf("token=abc", "PHPSESSID=s1", "gp_anon_id=a1").map { Cookie.parse(url, it)!! })
        // This cookie is parsed for the API host but saved from a different site, so it must not
        // be stored.
        jar.saveFromResponse("https://otherweddingsite.example/".toHttpUrl(), listOf(Cookie.parse(url, "other=1")!!))

        val stored = webStore.getCookie("https://www.weddingsite.example").orEmpty()
        // The stored string is the assertion message, so a failure shows what the web store
        // actually holds.
        assertTrue(stored, stored.contains("token=abc"))
        assertFalse(stored, stored.contains("PHPSESSID") || stored.contains("gp_anon_id") || stored.contains("other"))
    }

    @Test
    fun `web view cookies are sent with requests`() {
        // The cookie is written straight into the web store, then read back through the jar.
        webStore.setCookie("https://www.weddingsite.example", "session=xyz")
        val jar = koin.get<CookieJar>()

        val cookies = jar.loadForRequest("https://www.weddingsite.example/app-tracking.php".toHttpUrl())
        assertEquals(listOf("session" to "xyz"), cookies.map { it.name to it.value })
        // A host with no web cookies gets an empty list.
        assertTrue(jar.loadForRequest("https://elsewhere.example/".toHttpUrl()).isEmpty())
    }

    @Test
    fun `subscribe observes on the scheduler it is given`() {
        val scheduler = TestScheduler()
        val received = mutableListOf<Int>()
        RxSubscriptionManagerImpl().subscribe(Observable.just(1, 2), observeScheduler = scheduler) { received += it }
        // Nothing arrives until the TestScheduler runs its queued actions, so delivery goes
        // through the given scheduler rather than the subscribing thread.
        assertTrue(received.isEmpty())

        scheduler.triggerActions()
        assertEquals(listOf(1, 2), received)
    }

    @Test
    fun `a stored deferred deep link is handed out once, as https`() {
        val prefs = koin.get<PreferencesProvider>()
        val host = object : DeepLinkHost { override fun getPreferencesProvider() = prefs }
        // The link is stored with http under the file and key the host reads; the first handout
        // must come back as https.
        prefs.putString("google.analytics.deferred.deeplink.prefs", "deeplink", "http://www.weddingsite.example/tools")
        var link: String? = null
        var none = 0

        host.handleDeferredDeepLink({ _, uri -> link = uri.toString() }, { none++ })
        // Had this found-callback run, it would have reset link to null. Link keeping its value,
        // and none reaching 1, show that the second call found nothing.
        host.handleDeferredDeepLink({ _, _ -> link = null }, { none++ })
        assertEquals("https://www.weddingsite.example/tools", link)
        assertEquals(1, none)
        // The handout also removes the stored link.
        assertNull(prefs.getString("google.analytics.deferred.deeplink.prefs", "deeplink"))
    }
}
