/*
 * Connects the login page's JavaScript bridge to native handlers. An implementing class calls
 * bindJsInterface on a JsChatBridge to register one handler per page call. Each handler logs under
 * logTag and forwards to the matching nullable property, so when that property is null the call is
 * only logged.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.util.Base64
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.JsChatBridge
import timber.log.Timber

interface LoginWebCallbacks {
    /** The tag of the bridge's log lines. */
    val logTag: String
    val onLoginSuccess: (() -> Unit)?
    val googleLoginAction: (() -> Unit)?
    /** Gets the name of the page's function for the result. */
    val googleLoginCallback: ((String) -> Unit)?
    val facebookLoginAction: (() -> Unit)?
    val facebookLoginCallback: ((String) -> Unit)?
    val onTrackNative: ((String) -> Unit)?
    var userHasLoggedInformed: Boolean
    val onShowPostSignupLayer: ((String) -> Unit)?

    fun JsChatBridge.bindJsInterface() {
        setGoogleLoginHandler {
            Timber.tag(logTag).d("googleLogin")
            googleLoginAction?.invoke()
        }
        setGoogleLoginCallbackHandler { embedded ->
            Timber.tag(logTag).d("googleLoginWithCallback")
            googleLoginCallback?.invoke(embedded)
        }
        setFacebookLoginHandler {
            Timber.tag(logTag).d("appFacebookLogin")
            facebookLoginAction?.invoke()
        }
        setFacebookLoginCallbackHandler { embedded ->
            Timber.tag(logTag).d("facebookLoginWithCallback")
            facebookLoginCallback?.invoke(embedded)
        }
        setSessionResultHandler { result ->
            Timber.tag(logTag).d("onVerificaComSessionResult")
            // Fires onLoginSuccess only for a result of exactly "true", and only once. The flag is
            // set before the callback, so later true results are ignored.
            if (result?.isNotEmpty() == true && result == "true" && !this@LoginWebCallbacks.userHasLoggedInformed) {
                this@LoginWebCallbacks.userHasLoggedInformed = true
                onLoginSuccess?.invoke()
            }
        }
        setTrackNativeHandler { tag, paramsB64 ->
            Timber.tag(logTag).d("trackNative")
            if (paramsB64 != null) {
                // Parameters arrive Base64-encoded. Flag 0 is default decoding, and the bytes
                // become a UTF-8 string before forwarding. A null payload forwards nothing.
                val computedParams = paramsB64.let { Base64.decode(paramsB64, 0) }
                val finalParams = computedParams.let { f -> String(f) }
                this@LoginWebCallbacks.onTrackNative?.invoke(finalParams)
            }
        }
        setShowPostSignupHandler { name ->
            Timber.tag(logTag).d("showPostSignupLayer")
            // The name is decoded the same way before it reaches onShowPostSignupLayer.
            Base64.decode(name, 0)?.let { String(it) }
                ?.let { this@LoginWebCallbacks.onShowPostSignupLayer?.invoke(it) }
        }

    }
}
