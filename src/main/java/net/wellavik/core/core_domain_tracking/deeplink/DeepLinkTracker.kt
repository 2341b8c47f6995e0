package net.wellavik.core.core_domain_tracking.deeplink

/**
 * Each implementation handles one deep-link source, chosen through canHandle.
 */
interface DeepLinkTracker {

    enum class TrackingState {
        IDLE,
        TRACKING;
    }

    val source: String

    fun canHandle(source: Int): Boolean

    var deepLink: String?

    fun saveDeepLink(url: String)

    fun reset()

    fun resolveUrl(deepLink: String): String

    fun retryWithDelay(action: () -> Unit, delayMillis: Int)

    fun setRetryCount(retryCount: Int?)

}
