/*
 * Hand-written bindings for the gallery screen, its top bar, and the photo, tour and embedded
 * video pages. Each class takes the inflated root, already cast to the layout's root type, and
 * resolves its children with findViewById as its properties initialise. The shared private inflate
 * helper inflates without attaching and then adds the view to parent only when attach is true.
 * Only ActivityGalleryBinding defaults parent and attach, so an activity can inflate it with the
 * inflater alone.
 */
package net.wellavik.planner.features.gallery.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import net.wellavik.planner.features.gallery.R
import net.wellavik.planner.features.gallery.views.GalleryTopBarView

// View bindings of the gallery's layouts, written by hand in the shape of generated ones.

private fun inflate(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View =
    inflater.inflate(layout, parent, false).also { if (attach) parent?.addView(it) }

/**
 * The constructor is private, so instances come only from inflate, which supplies the root cast to
 * RelativeLayout. If the layout's root is some other type, that cast throws ClassCastException.
 */
class ActivityGalleryBinding private constructor(private val rootView: RelativeLayout) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
    /**
     * topBar is the custom GalleryTopBarView, which inflates and attaches its own bar layout when
     * it is constructed.
     */
    @JvmField val topBar: GalleryTopBarView = rootView.findViewById(R.id.topBar)
    @JvmField val viewPager: ViewPager2 = rootView.findViewById(R.id.viewPager)
    @JvmField val actionsContainer: LinearLayout = rootView.findViewById(R.id.actionsContainer)
    @JvmField val budgetButton: TextView = rootView.findViewById(R.id.budgetButton)
    @JvmField val phoneButton: TextView = rootView.findViewById(R.id.phoneButton)

    companion object {
        // With the defaults, parent is null and attach is false. The root is then inflated without
        // a parent's layout params and is not added anywhere.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ActivityGalleryBinding(inflate(inflater, R.layout.activity_gallery, parent, attach) as RelativeLayout)
    }
}

/**
 * GalleryTopBarView uses this binding with itself as parent and attach true, so the inflated
 * LinearLayout becomes that view's child.
 */
class GalleryTopBarBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    @JvmField val close: ImageView = rootView.findViewById(R.id.close)
    @JvmField val title: TextView = rootView.findViewById(R.id.title)
    @JvmField val subtitle: TextView = rootView.findViewById(R.id.subtitle)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            GalleryTopBarBinding(inflate(inflater, R.layout.gallery_top_bar, parent, attach) as LinearLayout)
    }
}

/**
 * Photo page: its image and the loading indicator, both looked up under the FrameLayout root.
 */
class PhotoBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    @JvmField val image: ImageView = rootView.findViewById(R.id.image)
    @JvmField val loading: ProgressBar = rootView.findViewById(R.id.loading)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PhotoBinding(inflate(inflater, R.layout.photo, parent, attach) as FrameLayout)
    }
}

class TourBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    @JvmField val screenshot: ImageView = rootView.findViewById(R.id.screenshot)
    @JvmField val shareButton: TextView = rootView.findViewById(R.id.shareButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            TourBinding(inflate(inflater, R.layout.tour, parent, attach) as FrameLayout)
    }
}

/**
 * Embedded video page: the only child it looks up is the WebView.
 */
class EmbeddedVideoBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    @JvmField val webView: WebView = rootView.findViewById(R.id.webView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            EmbeddedVideoBinding(inflate(inflater, R.layout.embedded_video, parent, attach) as FrameLayout)
    }
}
