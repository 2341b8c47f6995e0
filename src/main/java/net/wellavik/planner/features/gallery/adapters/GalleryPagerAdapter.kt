/*
 * Backs a ViewPager2 gallery by turning each GalleryItem into a page fragment chosen by the item's
 * type string, and lets callers find an already created page again through the fragment manager.
 * Items without data or a URL still get a page, so the pager never has a gap.
 */
package net.wellavik.planner.features.gallery.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import net.wellavik.planner.features.gallery.fragments.EmbeddedVideoFragment
import net.wellavik.planner.features.gallery.fragments.GalleryVideoFragment
import net.wellavik.planner.features.gallery.fragments.PhotoFragment
import net.wellavik.planner.features.gallery.fragments.TourFragment
import net.wellavik.planner.features.gallery.models.GalleryItem

/**
 * The fragmentManager default is the activity's supportFragmentManager, the same manager
 * FragmentStateAdapter(activity) adds its pages to, so getFragment searches where the pages
 * actually live.
 */
class GalleryPagerAdapter(
    activity: FragmentActivity,
    private val items: List<GalleryItem>?,
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
) :
    FragmentStateAdapter(activity) {

    /**
     * A null list counts as empty, so the pager shows no pages rather than failing.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun createFragment(position: Int): Fragment {
        // A missing item or a null URL falls back to an empty photo page, so every position still
        // gets a fragment.
        val galleryItem = items?.get(position) ?: return PhotoFragment.newInstance(null)
        val itemUrl = galleryItem.url ?: return PhotoFragment.newInstance(null)

        // "video" and "videorama" share one fragment, and any unknown type is shown as a photo;
        // only tours also get a screenshot URL.
        return when (galleryItem.type) {
            "video" -> GalleryVideoFragment.newInstance(itemUrl)
            "embedded" -> EmbeddedVideoFragment.newInstance(itemUrl)
            "videorama" -> GalleryVideoFragment.newInstance(itemUrl)
            "photo" -> PhotoFragment.newInstance(itemUrl)
            "tour" -> TourFragment.newInstance(itemUrl, galleryItem.screenshotUrl)
            else -> PhotoFragment.newInstance(itemUrl)
        }
    }

    /**
     * Looks up the fragment shown at a position by the "f" + id tag that
     * FragmentStateAdapter gives its fragments.
     *
     * @param position of element in adapter
     */
    fun getFragment(position: Int) =
        fragmentManager.findFragmentByTag("f$position")
}
