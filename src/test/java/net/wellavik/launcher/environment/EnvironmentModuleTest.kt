/*
 * Checks the URLs the environment module derives from the subdomains it is given: web, mobile and
 * API hosts, REST bases, the login URL and the API versions. It also checks which URLs count as
 * the app's own domain, and how short URLs move when the web subdomain changes. Each test builds a
 * throwaway Koin app and takes only the EnvironmentProvider from it.
 */
package net.wellavik.launcher.environment

import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.providers.EnvironmentProvider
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
class EnvironmentModuleTest {

    /**
     * Only the web subdomain varies; "m", "api" and "bpapi" stay fixed for every test.
     */
    private fun environment(web: String = "www"): EnvironmentProvider = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(environmentModule("m", web, "api", "bpapi", android.R.string.ok))
    }.koin.get()

    @Test
    fun `the default subdomains give the app's hosts and REST bases`() {
        val env = environment()
        assertEquals("https://www.weddingsite.example", env.webBaseUrl)
        assertEquals("https://m.weddingsite.example", env.getMobileBaseUrl())
        assertEquals("https://bpapi.weddingsite.example/core", env.coreUrl)
        assertEquals("https://bpapi.weddingsite.example/tools", env.getToolsUrl())
        assertEquals("https://api.weddingsite.example/app_users", env.appUsersUrl)
        // The login URL carries the web host twice, the second time as the r parameter pointing at
        // the login result page.
        assertEquals("https://www.weddingsite.example/users-login.php?r=https://www.weddingsite.example/app-loginresult.php", env.getLoginUrl())
        assertEquals("2.5", env.nativeOnboardingVersion)
        // true gives v9 and false gives v8.
        assertEquals("v9", env.getNativeVendorsVersion(true))
        assertEquals("v8", env.getNativeVendorsVersion(false))
    }

    @Test
    fun `own domain urls match the domain and its subdomains only`() {
        val env = environment()
        // The match ignores case, and, as the next line shows, also works without a scheme.
        assertTrue(env.isOwnDomainUrl("https://M.WeddingSite.example/x"))
        assertTrue(env.isOwnDomainUrl("bpapi.weddingsite.example/core"))
        // A host that only ends in the same letters is not a subdomain and is rejected.
        assertFalse(env.isOwnDomainUrl("https://otherweddingsite.example"))
        assertFalse(env.isOwnDomainUrl(null))
    }

    @Test
    fun `a custom web subdomain moves the web host and short urls`() {
        val env = environment(web = "dev")
        assertEquals("dev.weddingsite.example", env.webHost)
        // A short URL written with "www" is moved onto the custom web host, "dev".
        assertEquals("https://dev.weddingsite.example/vendors", env.resolveShortUrl("www.weddingsite.example/vendors").toString())
    }
}
