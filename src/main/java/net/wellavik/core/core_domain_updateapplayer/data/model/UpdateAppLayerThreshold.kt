/*
 * A single object holding the update alert's wait.
 */
package net.wellavik.core.core_domain_updateapplayer.data.model

import java.util.concurrent.TimeUnit

/**
 * How long, in millis, the update alert stays away after the user clicked one of its buttons.
 */
object UpdateAppLayerThreshold {
    /**
     * 1 day = 86,400,000 ms.
     */
    fun threshold(): Long = TimeUnit.DAYS.toMillis(1)
}
