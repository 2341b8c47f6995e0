/*
 * Opens GalleryActivity with a parcelable list of gallery items in its intent, then checks which
 * fragment each ViewPager2 page holds and what the header shows. Through FeatureTest, Koin
 * provides only a GalleryManager factory. Pages are found by the tags "f0", "f1" and so on that a
 * FragmentStateAdapter gives its fragments, and awaitMain is given the condition that each step
 * waits for. The second test turns the device between pages and checks that the embedded and video
 * pages keep their own content.
 */
package net.wellavik.planner.features.gallery

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import net.wellavik.planner.features.*
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import net.wellavik.planner.features.gallery.fragments.*
import net.wellavik.planner.features.gallery.managers.GalleryManager
import net.wellavik.planner.features.gallery.models.GalleryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class GalleryTest : FeatureTest({ module { factory { GalleryManager() } } }) {

    @Test
    fun `the gallery shows its items one page each`() {
        val site = "https://www.weddingsite.example"
        // The type string of each item decides which fragment its page holds, as the awaitMain
        // checks below show.
        val items = arrayListOf(
            GalleryItem("tour", "$site/tours/1", "The hall"),
            GalleryItem("photo", "$site/img/1001.jpg", "The garden", index = 1),
            GalleryItem("video", "$site/video/1001.mp4", "The dance", index = 2),
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putParcelableArrayListExtra("GalleryActivity\$GalleryItems", items)
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // Joins title, a space and subtitle; the subtitle is the one-based position over the item
        // count, so the first of three pages reads "1/3".
        fun shown() = activity.findViewById<TextView>(R.id.title).text.toString() + " " + activity.findViewById<TextView>(R.id.subtitle).text
        fun page(i: Int) = activity.supportFragmentManager.findFragmentByTag("f$i")

        awaitMain { page(0) is TourFragment }
        assertEquals("The hall 1/3", shown())
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        awaitMain { page(1) is PhotoFragment }
        assertEquals("The garden 2/3", shown())
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 2
        // The video page counts as ready only once its player exists and is set to play when
        // ready; a null player keeps the wait going.
        awaitMain { (page(2) as? GalleryVideoFragment)?.player?.playWhenReady == true }
        assertEquals("The dance 3/3", shown())
    }

    /** The markup a web view shows: base64 data decoded, any other data read as a URL is, up to its first '#'. */
    private fun shownPage(webView: WebView) = Shadows.shadowOf(webView).lastLoadData.let {
        // Uri.decode undoes percent-encoding in the non-base64 case, so the markup can be searched
        // as plain text.
        if (it.encoding == "base64") String(Base64.decode(it.data, Base64.DEFAULT)) else Uri.decode(it.data.substringBefore('#'))
    }

    @Test
    fun `a turned gallery's pages keep the video they were given`() {
        val site = "https://www.weddingsite.example"
        // The raw iframe markup is the content of the embedded item, and the test searches for it
        // verbatim in what the web view loaded.
        val iframe = "<iframe src=\"$site/embed/1001\"></iframe>"
        val items = arrayListOf(GalleryItem("embedded", iframe, "The vows"), GalleryItem("video", "$site/video/1001.mp4", "The dance", index = 1))
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putParcelableArrayListExtra("GalleryActivity\$GalleryItems", items)
        val screen = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup()
        fun page(i: Int) = screen.get().supportFragmentManager.findFragmentByTag("f$i")
        // Applies a new orientation qualifier, sends the configuration change through the
        // controller, then calls visible() so the activity's views show again.
        fun turn(qualifiers: String) { RuntimeEnvironment.setQualifiers(qualifiers); screen.configurationChange().visible() }

        awaitMain { page(0) is EmbeddedVideoFragment }
        turn("+land")
        // The web view is looked up after the turn, so it is the page of the reconfigured activity
        // that must still hold the iframe.
        val webView = page(0)!!.requireView().findViewById<WebView>(R.id.webView)
        assertTrue(shownPage(webView).contains(iframe))
        screen.get().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        awaitMain { page(1) is GalleryVideoFragment }
        // The turn back to portrait happens while the video page is current, and its player must
        // come back with the same media URI.
        turn("+port")
        awaitMain { (page(1) as? GalleryVideoFragment)?.player != null }
        // currentMediaItem and playbackProperties are nullable, and a null in either makes the
        // comparison fail.
        assertEquals(Uri.parse("$site/video/1001.mp4"), (page(1) as GalleryVideoFragment).player!!.currentMediaItem?.playbackProperties?.uri)
    }
}
