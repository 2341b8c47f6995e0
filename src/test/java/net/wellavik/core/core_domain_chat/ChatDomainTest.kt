/*
 * Checks ChatManager under Robolectric with the real preference modules. The chat module gets a
 * lambda that reads the mutable guid field, so a test changes the guid the manager sees just by
 * assigning it. One ChatManager, taken from Koin when the test class is built, serves each test.
 */
package net.wellavik.core.core_domain_chat

import net.wellavik.core.core_domain_chat.di.chatModule
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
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
class ChatDomainTest {
    private val context = RuntimeEnvironment.getApplication()
    private var guid = ""
    private val koin = koinApplication {
        androidContext(context)
        modules(preferencesLibraryModule(), corePreferencesModule(), chatModule { guid })
    }.koin
    private val chat = koin.get<ChatManager>()

    @Test
    fun `the widget status follows open, minimize, hide and close, and ignores unknown values`() {
        assertTrue(chat.isClosed())
        chat.open()
        assertEquals("open", chat.status)
        chat.minimize()
        // An unknown status string leaves the minimized state as it was.
        chat.setStatus("floating")
        assertTrue(chat.isMinimized())
        chat.setStatus("hidden")
        assertTrue(chat.isHidden())
        chat.close()
        assertTrue(chat.isClosed())
    }

    @Test
    fun `bot visibility is kept in preferences, and the chat opens only for a known user`() {
        // Bot visibility reads true until false is persisted.
        assertTrue(chat.readBotVisibility(context))
        chat.persistBotVisibility(context, false)
        assertFalse(chat.readBotVisibility(context))

        // Without auth, the chat opens only once a guid exists; with auth, it also needs a
        // non-empty second argument, here "42".
        assertFalse(chat.canOpenChat(context, "", isAuth = false))
        guid = "g-1"
        assertTrue(chat.canOpenChat(context, "", isAuth = false))
        assertFalse(chat.canOpenChat(context, "", isAuth = true))
        assertTrue(chat.canOpenChat(context, "42", isAuth = true))
    }
}
