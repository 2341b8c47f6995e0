/*
 * Holds a page's tracking data for native directory presenters and routes it to two consumers: the
 * web-view tracker and the chat view. A presenter sets nativeDataTracking from its response before
 * calling trackJavascript or openChat.
 */
package net.wellavik.launcher.presentation.core

import com.google.gson.JsonElement
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.component.KoinComponent

/**
 * Base of the native directory screens' presenters: keeps the page's tracking data
 * ([nativeDataTracking], from the response's trackingInfo), sends its page view to the tracking
 * web view and lets the chat bubble check the page's chat.
 */
abstract class ChatTracker(
    protected val analyticsUtils: TrackingApi
) : KoinComponent, Converter {

    var nativeDataTracking: NativeDataTracking? = null

    /** The tracking data of a response, or null when it is missing or not tracking data. */
    fun <T : Any> parseTrackingInfo(trackingInfo: JsonElement, type: KClass<T>): T? =
        trackingInfo.fromJsonTreeOrNull(type)

    /** Sends the page view of the stored tracking data. */
    fun trackJavascript() {
        // Sends nothing when there is no tracking data, or when its javascript is null or empty.
        nativeDataTracking?.javascript?.takeIf { it.isNotEmpty() }?.let { analyticsUtils.trackInWebView(it) }
    }

    fun openChat(chatView: ChatView, nativeChatManager: ChatEventsManager) {
        // Passes the stored data as it is, which may be null.
        chatView.checkChat(nativeDataTracking, nativeChatManager)
    }
}
