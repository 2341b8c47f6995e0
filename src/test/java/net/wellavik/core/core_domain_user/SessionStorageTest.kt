/*
 * Checks SessionStorage against Android's CookieManager under Robolectric. Cookies saved for the
 * web and API hosts are read back by name and give the user id and auth status. They then fill in
 * the UserProvider's user, and clearSession removes them together with the login.
 */
package net.wellavik.core.core_domain_user

import android.webkit.CookieManager
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.core_domain_user.managers.AuthStatus
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionStorageTest {

    private val koin = koinApplication { modules(userModule("", lazy { "" }, "", true) { true }) }.koin
    private val web = "https://www.weddingsite.example"

    @Test
    fun `the session's cookies are stored, fill in the user and are cleared with it`() {
        val storage = koin.get<SessionStorage>()
        val user = koin.get<UserProvider>().getUser()
        storage.saveCookies(web, "https://api.weddingsite.example", Cookies("s1", "uc1", "at1", "rt1", "7", "user"))
        // The user id comes from the web host, while the access token is read from the API host by
        // its cookie name.
        assertEquals("7" to "at1", storage.getUserId(web) to storage.getCookie("https://api.weddingsite.example", "tkww-access-token"))
        assertEquals(AuthStatus(true, false), storage.getAuthStatus(web))
        // saveUser receives the raw cookie string that CookieManager returns for the web host, so
        // it sees only what saveCookies stored above.
        storage.saveUser(CookieManager.getInstance().getCookie(web), user)
        assertEquals("7" to "user", user.userId to user.userType)
        storage.clearSession()
        assertFalse(storage.hasCookie(web) || koin.get<UserProvider>().getUser().isLogged())
    }
}
