package net.wellavik.core.core_domain_chat.managers

import android.content.Context

/**
 * The chat widget's status ("close", "open", "hidden" or "minimized") and whether the backend lets the bot show.
 */
interface ChatManager {
    val status: String
    fun setStatus(status: String?)
    fun open()
    fun close()
    fun hide()
    fun minimize()
    fun isClosed(): Boolean
    fun isHidden(): Boolean
    fun isMinimized(): Boolean
    fun isHiddenStatus(status: String?): Boolean
    fun getMinimizedStatus(): String

    /** A signed-in user needs a [userId], anyone else a GUID. */
    fun canOpenChat(context: Context, userId: String, isAuth: Boolean): Boolean

    fun persistBotVisibility(context: Context, isVisible: Boolean)
    fun readBotVisibility(context: Context): Boolean
}
