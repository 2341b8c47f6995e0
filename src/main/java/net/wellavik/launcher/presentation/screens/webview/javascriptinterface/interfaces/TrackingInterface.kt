/*
 * trackNative passes the event name and its JSON to messageHandler, which the web tab's binder
 * turns into a tracking call; while it is unset, nothing happens.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

/** The page's native tracking: an event name and its data as JSON. */
interface TrackingInterface {
    var messageHandler: ((String?, String?) -> Unit)?
    var thirdCallback: (() -> Unit)?

    fun trackNative(event: String, dataJson: String) {
        messageHandler?.invoke(event, dataJson)
    }
}
