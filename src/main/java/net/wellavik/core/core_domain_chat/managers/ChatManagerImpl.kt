/*
 * Tracks the chat window's state as one of four fixed status strings and keeps in preferences
 * whether the bot may be shown. Status changes through dedicated methods or through setStatus, and
 * the is-methods compare against the same constants.
 */
package net.wellavik.core.core_domain_chat.managers

import android.content.Context
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

class ChatManagerImpl(
    private val preferencesProvider: PreferencesProvider,
    private val getGUID: () -> String,
    private val botCanBeShownFromBackend: String,
) : ChatManager {

    private val closeStatus = "close"
    private val openStatus = "open"
    private val hiddenStatus = "hidden"
    private val minimizedStatus = "minimized"

    /**
     * Starts as closed; other code can read it but changes it only through the methods below.
     */
    override var status = closeStatus
        private set

    override fun isHidden(): Boolean = hiddenStatus == status

    override fun minimize() {
        status = minimizedStatus
    }

    /**
     * Authenticated users need a non-empty userId, and others need a non-empty GUID from the
     * injected function; e.g. isAuth false with an empty GUID gives false.
     */
    override fun canOpenChat(context: Context, userId: String, isAuth: Boolean): Boolean {
        return when (isAuth) {
            true -> userId
            false -> getGUID()
        }.isNotEmpty()
    }

    override fun isMinimized(): Boolean = minimizedStatus == status

    override fun getMinimizedStatus(): String = minimizedStatus

    override fun setStatus(status: String?) {
        // Null or unknown values are ignored, so the previous status stays.
        if (closeStatus == status || openStatus == status || hiddenStatus == status || minimizedStatus == status)
            this.status = status
    }

    override fun isHiddenStatus(status: String?) = hiddenStatus == status

    override fun persistBotVisibility(context: Context, isVisible: Boolean) =
        preferencesProvider.putBoolean(key = botCanBeShownFromBackend, value = isVisible)

    override fun open() {
        status = openStatus
    }

    override fun close() {
        status = closeStatus
    }

    override fun isClosed(): Boolean = closeStatus == status

    /**
     * If nothing is stored under the key, the bot counts as visible.
     */
    override fun readBotVisibility(context: Context): Boolean =
        preferencesProvider.getBoolean(
            key = botCanBeShownFromBackend,
            defaultValue = true,
        )

    override fun hide() {
        status = hiddenStatus
    }

}
