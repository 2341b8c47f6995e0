/*
 * Sends every Google sign-in call to navigationCallback and every Facebook one to fourthCallback,
 * each with the page's callback name.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

/**
 * The page's requests to sign in with Google or Facebook natively. The variants with a callback
 * name ask the page's function of that name to get the result; the others pass "" (no callback).
 */
interface SocialLoginInterface {
    /** The page's callback name for a Google sign-in. */
    var navigationCallback: ((String?) -> Unit)?
    /** The page's callback name for a Facebook sign-in. */
    var fourthCallback: ((String?) -> Unit)?

    fun appFacebookLogin() = facebookLoginWithCallback("")

    /**
     * googleLogin and both overloads without an argument pass "", as appFacebookLogin does; while
     * the callback is unset, the call does nothing.
     */
    fun googleLogin() = googleLoginWithCallback("")

    fun googleLoginWithCallback() = googleLoginWithCallback("")

    fun googleLoginWithCallback(callbackName: String) {
        navigationCallback?.invoke(callbackName)
    }

    fun facebookLoginWithCallback() = facebookLoginWithCallback("")

    fun facebookLoginWithCallback(callbackName: String) {
        fourthCallback?.invoke(callbackName)
    }
}
