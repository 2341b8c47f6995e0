/*
 * Builds each photo page on demand as a frame holding a cropped image. On the last page, when a
 * link title is set, a centred label is laid over the image. Each page is itself the key object
 * ViewPager keeps, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.libraries.android.extensions.getDrawableId

/**
 * A vendor's photos. With a [linkTitle], the last photo carries that text (and its [linkIcon]) as
 * a link to the vendor. A tap on any photo is a tap on the vendor.
 */
class VendorImagePagerAdapter(
    private val urls: List<String?>,
    private val linkTitle: String?,
    private val linkIcon: String?,
    private val onClick: () -> Unit
) : PagerAdapter() {

    override fun getCount(): Int = urls.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(container.context)
        val image = WWImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        page.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A null or empty URL leaves the image blank.
        urls[position]?.takeIf { it.isNotEmpty() }?.let { image.loadImage(it) }
        // Only the last position gets the label, which is position 3 with four URLs. An empty or
        // null title adds no label.
        if (position == urls.size - 1 && !linkTitle.isNullOrEmpty()) {
            val label = TextView(container.context).apply {
                text = linkTitle
                gravity = Gravity.CENTER
                // getDrawableId turns linkIcon into a resource id. A result of 0 leaves the label
                // without an icon; any other id is drawn above the text.
                val icon = context.getDrawableId(linkIcon.orEmpty())
                if (icon != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(0, icon, 0, 0)
            }
            page.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        page.setOnClickListener { onClick() }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
