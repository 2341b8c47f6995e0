/*
 * Tests when the review prompt is due, driving the review use cases through real preferences under
 * Robolectric and using a StubBackend server for sending reviews. promptDue asks
 * HasToOpenReviewLayerUseCase. The other helpers set the install date and count sessions, and each
 * test moves these inputs to one side of a threshold or the other and checks the answer. now is
 * read once per test instance, so every date in a test is relative to the same instant.
 */
package net.wellavik.core.core_domain_review

import java.util.concurrent.TimeUnit.DAYS
import net.wellavik.core.core_domain_review.di.reviewModule
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCase
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCase
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCase
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewError
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentUseCase
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateUseCase
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.stubs.ReviewRoutes
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewDomainTest {
    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            httpClientModule(null), preferencesLibraryModule(), corePreferencesModule(),
            reviewModule("https://api.weddingsite.example/app_users/", "reviews_test", true) { online }
        )
    }.koin
    private val now = System.currentTimeMillis()

    @After
    fun tearDown() = server.shutdown()

    private fun promptDue() = koin.get<HasToOpenReviewLayerUseCase>()()
    private fun installedAt(date: Long) = koin.get<SetAppInstalledOrUpdatedDateUseCase>().setAppInstalledOrUpdatedDate(date)
    private fun newSession() = koin.get<IncreaseNumAppSessionsUseCase>()()
    private fun review(comment: String) =
        koin.get<SendReviewUseCase>().execute(SendReviewInput(comment, "42", "8.21.38", "Android 14", "Pixel", "t")).blockingGet()

    @Test
    fun `the prompt shows after the install and session thresholds, once a session`() {
        // Three sessions with an install date of now are not enough. Moving the install 30 days
        // back makes the prompt due, so the date gates it as well as the session count.
        installedAt(now)
        repeat(3) { newSession() }
        assertFalse(promptDue())
        installedAt(now - DAYS.toMillis(30))
        assertTrue(promptDue())
        // Preventing the prompt for this session holds only until the next session is counted.
        koin.get<PreventShowingInThisSessionUseCase>()()
        assertFalse(promptDue())
        newSession()
        assertTrue(promptDue())
    }

    @Test
    fun `not after don't review, an internal review or until remind-me-later has passed`() {
        installedAt(now - DAYS.toMillis(30))
        repeat(3) { newSession() }
        // A remind-me-later set to now blocks the prompt; one set 8 days back no longer does.
        koin.get<SetRemindMeLaterDateUseCase>().setRemindMeLaterDate(now)
        assertFalse(promptDue())
        koin.get<SetRemindMeLaterDateUseCase>().setRemindMeLaterDate(now - DAYS.toMillis(8))
        assertTrue(promptDue())
        // Avoiding the current version blocks the prompt, a reset of the review data lifts that
        // block, and a sent internal review blocks it again.
        koin.get<AvoidShowOnCurrentVersionUseCase>()()
        assertFalse(promptDue())
        koin.get<ResetReviewsLogicDataUseCase>()()
        assertTrue(promptDue())
        koin.get<SetInternalReviewSentUseCase>()()
        assertFalse(promptDue())
    }

    @Test
    fun `a new version restarts the counters only after the user interacted with reviews`() {
        // With no version stored, the app counts as a new install. Once 8.21.38 is stored it no
        // longer does, and 8.22.0 counts as an update.
        assertTrue(koin.get<IsNewAppInstallUseCase>()("8.21.38"))
        koin.get<SetAppVersionUseCase>()("8.21.38")
        assertFalse(koin.get<IsNewAppInstallUseCase>()("8.21.38"))
        assertTrue(koin.get<IsNewAppUpdateUseCase>()("8.22.0"))
        installedAt(now - DAYS.toMillis(30))
        repeat(3) { newSession() }
        // With the interaction marked, the reset leaves the prompt not due, even though a
        // 30-day-old install and three sessions make it due elsewhere. Without the mark, the
        // previous test shows a reset leaving it due.
        koin.get<MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase>()()
        koin.get<ResetReviewsLogicDataUseCase>()()
        assertFalse(promptDue())
    }

    @Test
    fun `a review is sent, but not without a comment or offline`() {
        // The backend records the comment it received. An empty comment fails as NotSent, and an
        // offline call fails as NoInternet.
        assertEquals(Success(true), review("Great app"))
        assertEquals("Great app", ReviewRoutes.received(server.dispatcher as StubBackend).single()["comment"])
        assertTrue((review("") as Failure).error is SendReviewError.NotSent)
        online = false
        assertTrue((review("Again") as Failure).error is ErrorResponse.NoInternet)
    }
}
