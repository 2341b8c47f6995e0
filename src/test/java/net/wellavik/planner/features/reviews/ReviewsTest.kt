/*
 * Tests the reviews feature, with the review module pointed at the reviews path under API. One
 * test walks the dialog from a negative rating to sent feedback and then reads what the server
 * received through ReviewRoutes. The other counts how often HappyMomentsManager calls its show
 * callback around session starts.
 */
package net.wellavik.planner.features.reviews

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import net.wellavik.core.core_domain_review.di.reviewModule
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.planner.features.*
import net.wellavik.planner.features.reviews.di.reviewsFeatureModule
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.stubs.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ReviewsTest : FeatureTest({ preferencesLibraryModule() }, { corePreferencesModule() },
    { reviewModule(API, "reviews", true, it) }, { reviewsFeatureModule("reviews") }) {

    @Test
    fun `a bad rating leads to the feedback form and the feedback reaches the backend`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ReviewsDialogFragment.newInstance("42", "8.21.38", "14", "Pixel", "t", true, false)
        dialog.show(activity.supportFragmentManager, "reviews")
        awaitMain { dialog.view != null }
        dialog.requireView().findViewById<View>(R.id.negativeOption).performClick()
        dialog.requireView().findViewById<EditText>(R.id.input).setText("Hard to find the guest list")
        dialog.requireView().findViewById<View>(R.id.send).performClick()
        awaitMain { !dialog.isAdded }
        // The dispatcher is cast to StubBackend so that ReviewRoutes can list the requests it got;
        // single() requires exactly one feedback request.
        val received = ReviewRoutes.received(server.dispatcher as StubBackend).single()
        assertEquals("Hard to find the guest list" to "42", received["comment"] to received["userId"])
    }

    @Test
    fun `a happy moment shows at once, then after five sessions`() {
        val happyMoments = koin.get<HappyMomentsManager>()
        var shown = 0
        repeat(2) { happyMoments.maybeShowHappyMoment { shown++ } }
        repeat(5) { happyMoments.onSessionStarted() }
        happyMoments.maybeShowHappyMoment { shown++ }
        // Two shows are expected from three calls: the first call, and the call made after five
        // session starts; the call right after the first must not show.
        assertEquals(2, shown)
    }
}
