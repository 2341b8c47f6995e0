/*
 * Models what a nav-bar button can trigger: a JavaScript string for the page, or a native action
 * that shares text or opens a modal URL.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import androidx.annotation.Keep

@Keep
sealed class Action {
    @Keep
    class WebAction(val jsAction: String) : Action()

    @Keep
    sealed class NativeAction : Action() {
        @Keep
        class ShareContent(val text: String, val dialogTitle: String?, val subject: String?, val gaTrackClick: String?) : NativeAction()

        @Keep
        class OpenModal(val url: String) : NativeAction()
    }
}
