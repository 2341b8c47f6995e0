/*
 * Implements SessionRepository over PreferencesProvider using four Long keys: a session counter
 * and three timestamps in milliseconds from System.currentTimeMillis. Timestamp reads go through
 * getTimestamp, which turns a missing key into null, so a time that was never set can be told
 * apart from a stored value.
 */
package net.wellavik.libraries.lib_session.data.repositories

import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

/**
 * Keeps the session counters in the app's default preferences. The first session also stores the
 * install timestamp; every session stores its start as the last app open.
 */
internal class SessionRepositoryImpl(
    private val preferencesProvider: PreferencesProvider,
) : SessionRepository {

    /**
     * One clock reading is used for all writes in this call. On the first session, the install
     * time and the last-open time are therefore exactly equal.
     */
    override fun incrementSessionCount() {
        val timestamp = System.currentTimeMillis()
        // The install time is written only while the key is absent, so later sessions never move
        // it.
        if (getAppInstallTimestamp() == null) {
            preferencesProvider.putLong(key = APP_INSTALL_TIMESTAMP, value = timestamp)
        }
        preferencesProvider.putLong(key = SESSION_COUNT, value = getSessionCount() + 1)
        preferencesProvider.putLong(key = LAST_APP_OPEN_TIMESTAMP, value = timestamp)
    }

    override fun getSessionCount(): Long = preferencesProvider.getLong(key = SESSION_COUNT)

    override fun getLastAppOpenTimestamp(): Long? = getTimestamp(LAST_APP_OPEN_TIMESTAMP)

    /**
     * Each call overwrites the stored time with the current one; this method does not check for an
     * earlier value.
     */
    override fun setFirstLoginTimestamp() {
        preferencesProvider.putLong(key = FIRST_LOGIN_TIMESTAMP, value = System.currentTimeMillis())
    }

    override fun getAppInstallTimestamp(): Long? = getTimestamp(APP_INSTALL_TIMESTAMP)

    override fun getFirstLoginTimestamp(): Long? = getTimestamp(FIRST_LOGIN_TIMESTAMP)

    /**
     * contains is checked first so an absent key yields null rather than whatever getLong returns
     * by default.
     */
    private fun getTimestamp(key: String): Long? =
        if (preferencesProvider.contains(key = key)) preferencesProvider.getLong(key = key) else null

    private companion object {
        const val SESSION_COUNT = "Session.count"
        const val APP_INSTALL_TIMESTAMP = "Session.appInstallTimestamp"
        const val LAST_APP_OPEN_TIMESTAMP = "Session.lastAppOpenTimestamp"
        const val FIRST_LOGIN_TIMESTAMP = "Session.firstLoginTimestamp"
    }
}
