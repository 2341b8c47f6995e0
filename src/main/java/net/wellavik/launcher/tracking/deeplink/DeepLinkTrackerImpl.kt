package net.wellavik.launcher.tracking.deeplink

import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker.TrackingState

/**
 * Concrete implementation of [DeepLinkTracker] interface. This keeps the deeplink, its source and
 * the id it is tracked for.
 */
class DeepLinkTrackerImpl : DeepLinkTracker {
    /**
     * Written by saveDeepLink; setDeepLink writes sourceCode and setRetryCount writes promotionId.
     */
    private var deepLinkUrl: String? = null
    private var sourceCode: String? = null
    var promotionId: Int? = null
        private set

    /**
     * Deep link tracking state, set to [TrackingState.TRACKING] once the tracking request has run
     */
    var trackingState: TrackingState = TrackingState.IDLE

    /**
     * Gets the saved deeplink
     */
    override fun getDeepLink(): String? {
        return this.deepLinkUrl
    }

    /**
     * reset all properties that are saved
     */
    override fun reset() {
        saveDeepLink(null)
        setDeepLink(null)
        setRetryCount(null)
        // Back to IDLE so retryWithDelay can run the action again for the next id.
        trackingState = TrackingState.IDLE
    }

    /**
     * executes the reducer action once, when the given id can be tracked, and marks the tracking as started
     */
    override fun retryWithDelay(
        requestReduced: () -> Unit,
        promotionId: Int,
    ) {
        if (canTrack(promotionId)) {
            // Switched before the action runs, so a repeat or re-entrant call for the same id is
            // rejected until reset.
            trackingState = TrackingState.TRACKING
            requestReduced()
        }
    }

    /**
     * Sets the id the current deeplink is tracked for
     */
    override fun setRetryCount(count: Int?) {
        this.promotionId = count
    }

    /**
     * Determines if the deeplink tracking can handle the specified promotion ID
     */
    override fun canHandle(promotionId: Int): Boolean {
        // Same test as canTrack without the state check, so it stays true while tracking is
        // running.
        return this.promotionId != null && !this.getSource().isNullOrEmpty() && promotionId == this.promotionId
    }

    /**
     * Retrieves the source of the current deeplink
     */
    override fun getSource(): String? {
        return this.sourceCode
    }

    /**
     * Builds the JavaScript tracking call for [reduced], including the source parameter
     */
    override fun resolveUrl(reduced: String): String {
        // Example: reduced x with source a'b gives appTrackPTrafico('x', 'a\'b');
        return "appTrackPTrafico('$reduced', '${escapeJsString(this.getSource().toString())}');"
    }

    /**
     * Escapes [value] so it can be placed inside a single quoted JavaScript string literal
     */
    private fun escapeJsString(value: String): String {
        val builder = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> builder.append("\\\\")
                '\'' -> builder.append("\\'")
                '"' -> builder.append("\\\"")
                '\n' -> builder.append("\\n")
                '\r' -> builder.append("\\r")
                '\t' -> builder.append("\\t")
                '<', '>', '&', '\u2028', '\u2029' -> builder.append(String.format("\\u%04x", c.code))
                else -> if (c < ' ') builder.append(String.format("\\u%04x", c.code)) else builder.append(c)
            }
        }
        return builder.toString()
    }

    /**
     * Sets the source for the current deeplink
     */
    override fun setDeepLink(url: String?) {
        this.sourceCode = url
    }

    /**
     * function used internally by the component to determine if deep link can be tracked
     */
    private fun canTrack(promotionId: Int): Boolean {
        return this.promotionId != null && !this.getSource().isNullOrEmpty() && promotionId == this.promotionId && this.trackingState == TrackingState.IDLE
    }

    /**
     * function used internally by the component to save the deep link to be tracked after
     */
    override fun saveDeepLink(url: String?) {
        this.deepLinkUrl = url
    }
}
