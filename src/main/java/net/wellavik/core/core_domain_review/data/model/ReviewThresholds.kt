/*
 * Fixed waits for the review prompt, reached through the single companion instance because the
 * constructor is private.
 */
package net.wellavik.core.core_domain_review.data.model

import java.util.concurrent.TimeUnit

/**
 * How long, in millis, the review prompt waits after an install or update, and after "remind me later".
 */
class ReviewThresholds private constructor() {
    /**
     * 3 days = 259,200,000 ms.
     */
    fun newInstallThreshold(): Long = TimeUnit.DAYS.toMillis(3)

    /**
     * 7 days = 604,800,000 ms.
     */
    fun remindMeLaterThreshold(): Long = TimeUnit.DAYS.toMillis(7)

    companion object {
        val instance = ReviewThresholds()
    }
}
