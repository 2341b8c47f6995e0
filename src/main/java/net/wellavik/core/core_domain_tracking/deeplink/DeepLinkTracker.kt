/*
 * Declares how a deep link is held, saved, reset, resolved to a URL and retried after a delay.
 */
package net.wellavik.core.core_domain_tracking.deeplink

interface DeepLinkTracker {

    enum class TrackingState {
        IDLE,
        TRACKING;
    }

    fun getSource(): String?

    fun canHandle(source: Int): Boolean

    fun getDeepLink(): String?

    fun setDeepLink(url: String?)

    fun saveDeepLink(url: String?)

    fun reset()

    fun resolveUrl(deepLink: String): String

    /**
     * Defaults to the resolved URL unless an implementation overrides it.
     */
    fun getTrackingScript(deepLink: String): String = resolveUrl(deepLink)

    fun retryWithDelay(action: () -> Unit, delayMillis: Int)

    fun setRetryCount(retryCount: Int?)

}
