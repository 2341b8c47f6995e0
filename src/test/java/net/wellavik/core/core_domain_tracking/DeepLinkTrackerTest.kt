/*
 * Drives one DeepLinkTracker through save, set, retry, script and reset in that order, because
 * each assertion depends on the state that the earlier calls left behind.
 */
package net.wellavik.core.core_domain_tracking

import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.launcher.tracking.deeplink.DeepLinkTrackerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DeepLinkTrackerTest {
    @Test
    fun `a deep link's source is tracked once for its id, until reset`() {
        val tracker: DeepLinkTracker = DeepLinkTrackerImpl()
        tracker.saveDeepLink("https://www.weddingsite.example/promo")
        tracker.setDeepLink("newsletter")
        tracker.setRetryCount(3)
        // canHandle is true only for the count given to setRetryCount: 3 matches and 4 does not.
        assertTrue(tracker.canHandle(3))
        assertFalse(tracker.canHandle(4))

        var runs = 0
        // Two calls with the same count of 3 run the block only once, so a repeated retry for that
        // count does not run again.
        repeat(2) { tracker.retryWithDelay({ runs++ }, 3) }
        assertEquals(1, runs)
        assertEquals("appTrackPTrafico('r1', 'newsletter');", tracker.getTrackingScript("r1"))

        tracker.reset()
        assertNull(tracker.getDeepLink())
        assertFalse(tracker.canHandle(3))
    }
}
