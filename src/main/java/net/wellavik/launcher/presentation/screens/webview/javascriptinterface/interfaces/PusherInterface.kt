/*
 * Splits the page's chat calls into two kinds. The status calls (close, deactivate, hide, minimize
 * and open) first update chatStatusManager and then notify the screen. The message, trigger,
 * script, init and concierge calls only forward their values. A status change happens even when
 * the callback is null, so the chat status moves ahead of the screen until the screen sets its
 * callbacks.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.content.Context
import net.wellavik.core.core_domain_chat.managers.ChatManager

/**
 * The page's calls about the concierge chat bubble (Pusher). Each call keeps the chat status in
 * [chatStatusManager] and then hands the page's values to the screen's callback, which is null
 * (the call is dropped) until the screen sets it. Calls arrive on the bridge thread.
 */
interface PusherInterface {
    val context: Context
    /**
     * Updated before each status callback runs, and even when that callback is unset.
     */
    val chatStatusManager: ChatManager

    /** (callback, id, visibility) of a message shown in the bubble. */
    var jsLayoutCallback: ((String?, Int, Int) -> Unit)?
    /** (channel, event, payload) of an event to send on the chat channel. */
    var loginCallback: ((String?, String?, Boolean) -> Unit)?
    /** (callback, payload) of a script to run with the chat's data. */
    var messageCallback: ((String?, String?) -> Unit)?
    /** (callback, channel, id, user) of a chat channel to connect to. */
    var sessionCallback: ((String?, String?, Int, String?) -> Unit)?
    /** (id, status) of a closed chat. */
    var pusherStateCallback: ((Int, Boolean) -> Unit)?
    /** (id, visible) of a minimized chat. */
    var pusherVisibilityCallback: ((Int, Boolean) -> Unit)?
    /** The id of a chat hidden and closed. */
    var pusherIdCallback: ((Int) -> Unit)?
    var closeCallback: (() -> Unit)?
    var firstCallback: (() -> Unit)?
    var secondCallback: (() -> Unit)?
    /** (tab, screen) the concierge is opened from. */
    var dataCallback: ((String?, String?) -> Unit)?

    fun appMessagePusher(callback: String, id: Int, visibility: Int) {
        // Forwarded as it is; the chat status is not changed.
        jsLayoutCallback?.invoke(callback, id, visibility)
    }

    fun appTriggerPusher(channel: String, event: String, payload: Boolean) {
        loginCallback?.invoke(channel, event, payload)
    }

    fun appRunJavascriptPusher(callback: String, payload: String) {
        messageCallback?.invoke(callback, payload)
    }

    /**
     * fourth reaches sessionCallback in the user's position.
     */
    fun appInitPusher(callback: String, channel: String, id: Int, fourth: String) {
        sessionCallback?.invoke(callback, channel, id, fourth)
    }

    /**
     * A close and a deactivate both call close(), and only their callbacks tell them apart:
     * pusherStateCallback with the id and status here, closeCallback for a deactivate.
     */
    fun appClosePusher(id: Int, status: Boolean) {
        chatStatusManager.close()
        pusherStateCallback?.invoke(id, status)
    }

    fun appDeactivatePusher() {
        chatStatusManager.close()
        closeCallback?.invoke()
    }

    /**
     * Sets the chat status to hidden but reports through pusherIdCallback, the closed-chat
     * callback, not through secondCallback as appHidePusher does.
     */
    fun appHideAndClosePusher(id: Int) {
        chatStatusManager.hide()
        pusherIdCallback?.invoke(id)
    }

    /** Minimizing without saying whether the bubble stays visible keeps it visible. */
    fun appMinimizePusher(id: Int) = appMinimizePusher(id, true)

    /**
     * visibility reaches pusherVisibilityCallback unchanged, and the status is minimized either
     * way.
     */
    fun appMinimizePusher(id: Int, visibility: Boolean) {
        chatStatusManager.minimize()
        pusherVisibilityCallback?.invoke(id, visibility)
    }

    /**
     * firstCallback follows an open, and secondCallback follows a hide.
     */
    fun appOpenPusher() {
        chatStatusManager.open()
        firstCallback?.invoke()
    }

    fun appHidePusher() {
        chatStatusManager.hide()
        secondCallback?.invoke()
    }

    /**
     * first and second become dataCallback's tab and screen, which the web tab's binder uses to
     * open the concierge.
     */
    fun openConcierge(first: String, second: String) {
        dataCallback?.invoke(first, second)
    }
}
