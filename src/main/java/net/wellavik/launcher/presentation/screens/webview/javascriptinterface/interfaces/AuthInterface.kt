/*
 * Turns the page's auth calls into the screen's nullable callbacks. Each default method forwards
 * its one string unchanged, and a call whose callback is unset does nothing.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

/**
 * The page's messages about the signed-in user: the anonymous GUID it made, its session check
 * (verificaComSession), the login state it reports to the app ("true"/"false") and its requests
 * to open the native login or sign-up.
 */
interface AuthInterface {
    /** The page's GUID (GuidManager.init()). */
    var payloadCallback: ((String?) -> Unit)?
    /** The result of the page's session check. */
    var pageTitleCallback: ((String?) -> Unit)?
    /** The page's callback name for the native login. */
    var titleCallback: ((String?) -> Unit)?
    /** The page's callback name for the native sign-up. */
    var urlCallback: ((String?) -> Unit)?
    /** The page's login state, "true" or "false". */
    var pusherPayloadCallback: ((String?) -> Unit)?

    fun onGUIDReceived(guid: String) {
        payloadCallback?.invoke(guid)
    }

    /**
     * The web tab's binder wires this call and isLogged to one handler, which sets the user's
     * login state.
     */
    fun onVerificaComSessionResult(value: String) {
        pageTitleCallback?.invoke(value)
    }

    fun openLogin(callbackName: String) {
        titleCallback?.invoke(callbackName)
    }

    /**
     * openLogin and openSignUp reach separate callbacks, so the binder can open the login screen
     * with its sign-up flag off or on.
     */
    fun openSignUp(callbackName: String) {
        urlCallback?.invoke(callbackName)
    }

    fun isLogged(callbackName: String) {
        pusherPayloadCallback?.invoke(callbackName)
    }
}
