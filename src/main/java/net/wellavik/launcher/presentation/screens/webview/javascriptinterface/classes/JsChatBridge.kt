/*
 * Exposes the login web view's page calls on its bridge. The screen registers one lambda per call
 * through the setters, and each @JavascriptInterface method forwards its arguments to that lambda,
 * while the four chat calls go straight to ChatManager. Each call reads whichever handler is
 * current, so a handler can be set or replaced at any time. A null callback name is passed on as
 * "", and a null post-signup name is dropped before reaching the handler.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes

import android.content.Context
import android.webkit.JavascriptInterface
import net.wellavik.core.core_domain_chat.managers.ChatManager

/**
 * The page bridge of the login web view, exposed as androidAppUsersProxy like the web tab's: the
 * social sign-ins, the session check, native tracking and the post-signup layer go to the
 * handlers the web view sets; the concierge chat's calls keep the chat's status. A call whose
 * handler is not set is dropped. Calls arrive on the bridge thread.
 */
class JsChatBridge(
    val context: Context,
    private val chatManager: ChatManager,
) {
    /**
     * Null until its setter runs.
     */
    private var googleLoginHandler: (() -> Unit)? = null
    private var googleLoginCallbackHandler: ((String) -> Unit)? = null
    private var facebookLoginHandler: (() -> Unit)? = null
    private var facebookLoginCallbackHandler: ((String) -> Unit)? = null
    private var sessionResultHandler: ((String?) -> Unit)? = null
    private var trackNativeHandler: ((String?, String?) -> Unit)? = null
    private var showPostSignupHandler: ((String) -> Unit)? = null

    /**
     * Each setter replaces any earlier handler, so each call has at most one handler.
     */
    fun setGoogleLoginHandler(handler: () -> Unit) { googleLoginHandler = handler }
    fun setGoogleLoginCallbackHandler(handler: (String) -> Unit) { googleLoginCallbackHandler = handler }
    fun setFacebookLoginHandler(handler: () -> Unit) { facebookLoginHandler = handler }
    fun setFacebookLoginCallbackHandler(handler: (String) -> Unit) { facebookLoginCallbackHandler = handler }
    fun setSessionResultHandler(handler: (String?) -> Unit) { sessionResultHandler = handler }
    fun setTrackNativeHandler(handler: (String?, String?) -> Unit) { trackNativeHandler = handler }
    fun setShowPostSignupHandler(handler: (String) -> Unit) { showPostSignupHandler = handler }

    /**
     * A call without a callback name goes to its own handler, not to the callback variant with "".
     */
    @JavascriptInterface
    fun googleLogin() { googleLoginHandler?.invoke() }

    /** [callbackName] is the page's function that gets the result. */
    @JavascriptInterface
    fun googleLoginWithCallback(callbackName: String?) { googleLoginCallbackHandler?.invoke(callbackName.orEmpty()) }

    @JavascriptInterface
    fun appFacebookLogin() { facebookLoginHandler?.invoke() }

    /**
     * A null name reaches the handler as "", the same as in googleLoginWithCallback.
     */
    @JavascriptInterface
    fun facebookLoginWithCallback(callbackName: String?) { facebookLoginCallbackHandler?.invoke(callbackName.orEmpty()) }

    /** The page's session check: "true" once the user is signed in. */
    @JavascriptInterface
    fun onVerificaComSessionResult(value: String?) { sessionResultHandler?.invoke(value) }

    /** [paramsB64]: the event's data, Base64-encoded. */
    @JavascriptInterface
    fun trackNative(tag: String?, paramsB64: String?) { trackNativeHandler?.invoke(tag, paramsB64) }

    /** [name]: the layer's name, Base64-encoded. */
    @JavascriptInterface
    fun showPostSignupLayer(name: String?) { name?.let { showPostSignupHandler?.invoke(it) } }

    /**
     * The chat calls need no handler: they change ChatManager directly, on the bridge thread.
     */
    @JavascriptInterface
    fun appOpenPusher() = chatManager.open()

    @JavascriptInterface
    fun appHidePusher() = chatManager.hide()

    @JavascriptInterface
    fun appMinimizePusher(id: Int) = chatManager.minimize()

    @JavascriptInterface
    fun appDeactivatePusher() = chatManager.close()
}
