/*
 * Checks the session repository and its use cases against real preferences storage resolved from
 * Koin, with the Robolectric application as the context. Incrementing the session count stamps the
 * install time on the first session and the last-open time on every session. The first-login
 * timestamp is written only when none is stored yet. Short sleeps make successive millisecond
 * timestamps differ, so equality shows that a value was kept rather than rewritten.
 */
package net.wellavik.libraries.lib_session

import net.wellavik.libraries.lib_session.di.sessionModule
import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCase
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCase
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionRepositoryTest {

    /**
     * Each test instance builds its own Koin application, and Robolectric gives each test fresh
     * preferences, so the first assertions can expect empty storage.
     */
    private val koin = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(preferencesLibraryModule(), sessionModule("8.21.38"))
    }.koin
    private val repository = koin.get<SessionRepository>()
    private val sessionCount = koin.get<GetSessionCountUseCase>()
    private val installTimestamp = koin.get<GetAppInstallTimestampUseCase>()
    private val lastAppOpen = koin.get<GetLastAppOpenTimestampUseCase>()

    @Test
    fun `sessions are counted and the install timestamp is kept from the first one`() {
        // Before any session the count reads 0 and the timestamps read null rather than a default
        // value.
        assertEquals(0L, sessionCount())
        assertNull(installTimestamp())
        assertNull(lastAppOpen())
        repository.incrementSessionCount()
        val installedAt = installTimestamp()
        assertNotNull(installedAt)
        Thread.sleep(5)
        repository.incrementSessionCount()
        assertEquals(2L, sessionCount())
        assertEquals(installedAt, installTimestamp())
        assertTrue(lastAppOpen()!! > installedAt!!)
    }

    @Test
    fun `the first login timestamp is written once`() {
        // The use case is invoked as a function and writes the timestamp only while none is
        // stored.
        val setFirstLogin = koin.get<SetFirstLoginTimestampUseCase>()
        setFirstLogin()
        val first = repository.getFirstLoginTimestamp()
        assertNotNull(first)
        Thread.sleep(5)
        setFirstLogin()
        assertEquals(first, repository.getFirstLoginTimestamp())
    }
}
