/*
 * Exposes native app actions to page script in an Android WebView. Each @JavascriptInterface
 * method here can be called from JavaScript, and most of them just pass their arguments to a
 * nullable callback property that the hosting screen assigns; if that property is null, the call
 * does nothing. The pusher, social-login, auth and tracking methods are overridden only to carry
 * the annotation, and then hand off to the default bodies in the implemented interfaces, which
 * work through the overridden properties such as context, chatStatusManager and the shared
 * callbacks. showSnackBar and showBottomAlert bypass callbacks and post an Event to the shared
 * EventTracker. WebView runs bridge methods on its own background thread, not the main thread, so
 * every callback is entered from that thread.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes

import android.content.Context
import android.webkit.JavascriptInterface
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.AuthInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.PusherInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.SocialLoginInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.TrackingInterface
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig

/**
 * fragmentIndex is used only to build tag. appContext is exposed unchanged through the overridden
 * context property.
 */
class WebViewJavascriptInterface(
    appContext: Context,
    fragmentIndex: Int,
    private val sharedEvents: EventTracker,
    override val chatStatusManager: ChatManager
) : PusherInterface, SocialLoginInterface, AuthInterface, TrackingInterface, Converter {
    /**
     * Overrides an interface property so that the default bodies of the bridge interfaces can
     * reach a Context.
     */
    override val context: Context = appContext

    /**
     * Bakes the tab index into the name, so several bridge instances can be told apart; for
     * example, index 2 gives "JavascriptProxy-WebViewFragment-tab2".
     */
    val tag = "JavascriptProxy-WebViewFragment-tab$fragmentIndex"

    /**
     * Host-assigned handlers, one per script entry point. Each stays null until the host sets it,
     * and while it is null the matching script call does nothing; a handler set later only sees
     * calls made after it was set.
     */
    var uploadCallback: ((String?, String?, String?) -> Unit)? = null
    var galleryCallback: ((String?, String?) -> Unit)? = null
    var statsCallback: ((String?, String?) -> Unit)? = null
    var forceImportContactsCallback: ((String?, String?) -> Unit)? = null
    var guestLayerCallback: ((Int, Boolean) -> Unit)? = null
    var jsVariableCallback: ((String?, String?) -> Unit)? = null
    var shareCallback: ((String?, String?) -> Unit)? = null
    var barsCallback: ((String?, String?) -> Unit)? = null
    var instagramCallback: ((String?, String?) -> Unit)? = null
    var downloadImageCallback: ((String?, String?) -> Unit)? = null
    var toastCallback: ((String?, String?) -> Unit)? = null
    var checklistCallback: ((String?, Boolean) -> Unit)? = null
    var vendorBookedCallback: ((String?, Boolean) -> Unit)? = null
    var importContactsCallback: ((String?) -> Unit)? = null
    var applicationDetailsCallback: (() -> Unit)? = null
    var geolocateCallback: (() -> Unit)? = null
    var webViewGoToTopCallback: (() -> Unit)? = null
    var pageClosedCallback: (() -> Unit)? = null
    var realWeddingCallback: ((String?) -> Unit)? = null
    var discussionCallback: ((String?) -> Unit)? = null
    var consentCallback: (() -> Unit)? = null
    var postSignupLayerCallback: ((String?) -> Unit)? = null
    var happyMomentCallback: ((String?, String?, String?) -> Unit)? = null
    var shareContentCallback: ((String?, String?, String?) -> Unit)? = null
    var navBarActionCallback: ((String?) -> Unit)? = null
    var backNavigationCallback: ((Boolean) -> Unit)? = null

    // Callbacks exposed to the bridge interfaces
    override var loginCallback: ((String?, String?, Boolean) -> Unit)? = null
    override var pusherVisibilityCallback: ((Int, Boolean) -> Unit)? = null
    override var pusherStateCallback: ((Int, Boolean) -> Unit)? = null
    override var pusherIdCallback: ((Int) -> Unit)? = null
    override var jsLayoutCallback: ((String?, Int, Int) -> Unit)? = null
    override var firstCallback: (() -> Unit)? = null
    override var secondCallback: (() -> Unit)? = null
    override var messageCallback: ((String?, String?) -> Unit)? = null
    override var dataCallback: ((String?, String?) -> Unit)? = null
    override var thirdCallback: (() -> Unit)? = null
    override var pusherPayloadCallback: ((String?) -> Unit)? = null
    override var closeCallback: (() -> Unit)? = null
    override var titleCallback: ((String?) -> Unit)? = null
    override var pageTitleCallback: ((String?) -> Unit)? = null
    override var payloadCallback: ((String?) -> Unit)? = null
    override var urlCallback: ((String?) -> Unit)? = null
    override var navigationCallback: ((String?) -> Unit)? = null
    override var fourthCallback: ((String?) -> Unit)? = null
    override var messageHandler: ((String?, String?) -> Unit)? = null

    /**
     * Despite its name, this handler is fired by appJavascript, not by uploader; uploader goes to
     * uploadCallback.
     */
    var uploadFinishedCallback: ((String?, String?, String?) -> Unit)? = null

    /**
     * Overrides an interface property, so it is filled in and read through the interface default
     * bodies rather than by a method in this class.
     */
    override var sessionCallback: ((String?, String?, Int, String?) -> Unit)? = null
    /**
     * Fired by appLinking with its three arguments in order.
     */
    var linkingCallback: ((String?, String?, String?) -> Unit)? = null

    /**
     * Fired by createPushNotification with its three arguments in order.
     */
    var pushNotificationCallback: ((String?, String?, String?) -> Unit)? = null

    @JavascriptInterface
    override fun appMessagePusher(
        callback: String,
        id: Int,
        visibility: Int,
    ) {
        super.appMessagePusher(callback, id, visibility)
    }

    @JavascriptInterface
    override fun appTriggerPusher(
        channel: String,
        event: String,
        payload: Boolean,
    ) {
        super.appTriggerPusher(channel, event, payload)
    }

    @JavascriptInterface
    override fun appRunJavascriptPusher(
        callback: String,
        payload: String,
    ) {
        super.appRunJavascriptPusher(callback, payload)
    }

    @JavascriptInterface
    override fun appInitPusher(
        callback: String,
        channel: String,
        id: Int,
        fourth: String,
    ) {
        super.appInitPusher(callback, channel, id, fourth)
    }

    @JavascriptInterface
    override fun appClosePusher(
        id: Int,
        status: Boolean,
    ) {
        super.appClosePusher(id, status)
    }

    @JavascriptInterface
    override fun appDeactivatePusher() {
        super.appDeactivatePusher()
    }

    @JavascriptInterface
    override fun appHideAndClosePusher(id: Int) {
        super.appHideAndClosePusher(id)
    }

    @JavascriptInterface
    override fun appMinimizePusher(id: Int) {
        super.appMinimizePusher(id)
    }

    /**
     * A second appMinimizePusher that also takes a visibility flag; the overloads are told apart
     * by argument count and types.
     */
    @JavascriptInterface
    override fun appMinimizePusher(
        id: Int,
        visibility: Boolean,
    ) {
        super.appMinimizePusher(id, visibility)
    }

    @JavascriptInterface
    override fun appOpenPusher() {
        super.appOpenPusher()
    }

    @JavascriptInterface
    override fun appHidePusher() {
        super.appHidePusher()
    }

    /**
     * Another pure pass-through to the PusherInterface default, kept here only for the annotation.
     */
    @JavascriptInterface
    override fun openConcierge(
        first: String,
        second: String,
    ) {
        super.openConcierge(first, second)
    }

    @JavascriptInterface
    fun appWebViewGoToTop() {
        webViewGoToTopCallback?.invoke()
    }

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() {
        applicationDetailsCallback?.invoke()
    }

    @JavascriptInterface
    fun appGallery(
        data: String?,
        subPage: String?,
    ) {
        galleryCallback?.invoke(data, subPage)
    }

    @JavascriptInterface
    fun appShare(
        data: String?,
        subPage: String?,
    ) {
        shareCallback?.invoke(data, subPage)
    }

    @JavascriptInterface
    fun appStats(
        data: String?,
        label: String?,
    ) {
        statsCallback?.invoke(data, label)
    }

    @JavascriptInterface
    @JvmOverloads
    fun appForceImportContacts(
        hints: String?,
        hintsCount: String? = null,
    ) {
        forceImportContactsCallback?.invoke(
            hints,
            hintsCount,
        )
    }

    /**
     * With no argument, hints defaults to null, so importContactsCallback receives null.
     */
    @JavascriptInterface
    @JvmOverloads
    fun appImportContacts(hints: String? = null) {
        importContactsCallback?.invoke(hints)
    }

    /**
     * statusBar defaults to "both"; for example, showBars("hidden") forwards ("hidden", "both") to
     * barsCallback.
     */
    @JavascriptInterface
    @JvmOverloads
    fun showBars(
        navBar: String?,
        statusBar: String? = "both",
    ) {
        barsCallback?.invoke(navBar, statusBar)
    }

    @JavascriptInterface
    fun appShowGuestLayer(
        code: Int,
        forceShow: Boolean,
    ) {
        guestLayerCallback?.invoke(code, forceShow)
    }

    /**
     * Both the variable name and the script callback name go to jsVariableCallback as plain
     * strings; any reply to the page has to come from that handler.
     */
    @JavascriptInterface
    fun getJSVariable(
        name: String?,
        callback: String?,
    ) {
        jsVariableCallback?.invoke(name, callback)
    }

    @JavascriptInterface
    fun uploader(
        url: String?,
        address: String?,
        nextPage: String?,
    ) {
        uploadCallback?.invoke(url, address, nextPage)
    }

    /**
     * type is declared non-null, unlike url, and both are forwarded unchanged.
     */
    @JavascriptInterface
    fun shareInstagram(
        url: String?,
        type: String,
    ) {
        instagramCallback?.invoke(url, type)
    }

    @JavascriptInterface
    fun downloadImage(
        url: String?,
        type: String,
    ) {
        downloadImageCallback?.invoke(url, type)
    }

    @JavascriptInterface
    @JvmOverloads
    fun showToast(
        text: String?,
        duration: String? = null,
    ) {
        toastCallback?.invoke(text, duration)
    }

    @JavascriptInterface
    fun vendorBooked(
        vendorId: String,
        booked: Boolean,
    ) {
        vendorBookedCallback?.invoke(vendorId, booked)
    }

    @JavascriptInterface
    fun updateChecklist(
        id: String,
        done: Boolean,
    ) {
        checklistCallback?.invoke(id, done)
    }

    @JavascriptInterface
    fun visitedRealWedding(id: String?) {
        realWeddingCallback?.invoke(id)
    }

    /**
     * Does not go through a callback, so it works even before the host assigns any handlers. The
     * arguments are turned into a SnackBarConfig, serialized, and posted as an Event on the shared
     * tracker; with defaults, showSnackBar("Saved", null) posts a config of ("Saved", null,
     * "default", "").
     */
    @JavascriptInterface
    @JvmOverloads
    fun showSnackBar(
        title: String,
        action: String?,
        type: String = "default",
        origin: String = "",
    ) {
        val config = SnackBarConfig(title, action, type, origin)
        val jsonConfig = config.serialize()
        // postValue is used rather than a main-thread setter because this method runs on the
        // WebView bridge thread.
        sharedEvents.snackBarEvent.postValue(Event(jsonConfig))
    }

    /**
     * Posts the three strings as a Triple in the order (text, positive, negative); consumers read
     * them by position, so that order must be kept.
     */
    @JavascriptInterface
    fun showBottomAlert(
        text: String?,
        positiveButtonText: String?,
        negativeButtonText: String?,
    ) {
        sharedEvents
            .bottomAlertEvent
            .postValue(
                Event(
                    Triple(
                        text,
                        positiveButtonText,
                        negativeButtonText,
                    ),
                ),
            )
    }

    /**
     * Both Instagram URLs default to null; for example, happyMoment("photo") forwards ("photo",
     * null, null).
     */
    @JavascriptInterface
    @JvmOverloads
    fun happyMoment(
        type: String,
        instagramPhotoUrl: String? = null,
        instagramVideoUrl: String? = null,
    ) {
        happyMomentCallback?.invoke(type, instagramPhotoUrl, instagramVideoUrl)
    }

    /**
     * nextPage defaults to null, so a two-argument call forwards (textToShare, title, null).
     */
    @JavascriptInterface
    @JvmOverloads
    fun shareContent(
        textToShare: String,
        title: String?,
        nextPage: String? = null,
    ) {
        shareContentCallback?.invoke(
            textToShare,
            title,
            nextPage,
        )
    }

    @JavascriptInterface
    fun geolocate() {
        geolocateCallback?.invoke()
    }

    /**
     * The three arguments go, unchanged and in order, to uploadFinishedCallback, not to
     * uploadCallback.
     */
    @JavascriptInterface
    fun appJavascript(
        first: String?,
        second: String?,
        third: String?,
    ) {
        uploadFinishedCallback?.invoke(first, second, third)
    }

    @JavascriptInterface
    fun appLinking(
        first: String?,
        second: String?,
        third: String?,
    ) {
        linkingCallback?.invoke(first, second, third)
    }

    /**
     * No notification is built here; the three strings are only forwarded, in order, to
     * pushNotificationCallback.
     */
    @JavascriptInterface
    fun createPushNotification(
        first: String?,
        second: String?,
        third: String?,
    ) {
        pushNotificationCallback?.invoke(first, second, third)
    }

    @JavascriptInterface
    fun createDiscussion(url: String?) {
        discussionCallback?.invoke(url)
    }

    @JavascriptInterface
    fun openConsent() {
        consentCallback?.invoke()
    }

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        postSignupLayerCallback?.invoke(name)
    }

    /**
     * The encoded string is passed on as is, and any decoding is left to navBarActionCallback.
     */
    @JavascriptInterface
    fun navBarActionItem(dataEncoded: String) {
        navBarActionCallback?.invoke(dataEncoded)
    }

    /**
     * Forwards the flag as is; what true or false means is up to backNavigationCallback.
     */
    @JavascriptInterface
    fun backNavigation(value: Boolean) {
        backNavigationCallback?.invoke(value)
    }

    // SocialLoginInterface
    @JavascriptInterface
    override fun appFacebookLogin() {
        super.appFacebookLogin()
    }

    /**
     * The Google and Facebook login entry points come in pairs: one takes no arguments, and the
     * other takes the name of a script callback for the result. Both forms only reach the
     * SocialLoginInterface defaults.
     */
    @JavascriptInterface
    override fun googleLogin() {
        super.googleLogin()
    }

    @JavascriptInterface
    override fun googleLoginWithCallback() {
        super.googleLoginWithCallback()
    }

    @JavascriptInterface
    override fun googleLoginWithCallback(callbackName: String) {
        super.googleLoginWithCallback(callbackName)
    }

    @JavascriptInterface
    override fun facebookLoginWithCallback() {
        super.facebookLoginWithCallback()
    }

    @JavascriptInterface
    override fun facebookLoginWithCallback(callbackName: String) {
        super.facebookLoginWithCallback(callbackName)
    }

    // AuthInterface
    @JavascriptInterface
    override fun onGUIDReceived(guid: String) {
        super.onGUIDReceived(guid)
    }

    @JavascriptInterface
    override fun onVerificaComSessionResult(value: String) {
        super.onVerificaComSessionResult(value)
    }

    @JavascriptInterface
    override fun openLogin(callbackName: String) {
        super.openLogin(callbackName)
    }

    @JavascriptInterface
    override fun openSignUp(callbackName: String) {
        super.openSignUp(callbackName)
    }

    @JavascriptInterface
    override fun isLogged(callbackName: String) {
        super.isLogged(callbackName)
    }

    // TrackingInterface
    @JavascriptInterface
    override fun trackNative(
        event: String,
        dataJson: String,
    ) {
        super.trackNative(event, dataJson)
    }

    /**
     * Takes no arguments and only fires pageClosedCallback, if one is set.
     */
    @JavascriptInterface
    fun pageClosed() {
        pageClosedCallback?.invoke()
    }
}
