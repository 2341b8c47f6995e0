/*
 * Binds the thumbnail_gallery layout's bigImage and smallImage under a LinearLayout root, found
 * once in bind whichever inflate overload leads there.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/** View binding of layout/thumbnail_gallery.xml, written by hand in the shape of a generated one. */
class ThumbnailGalleryBinding(
    private val rootView: LinearLayout,
    @JvmField val bigImage: ImageView,
    @JvmField val smallImage: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Same as inflating with parent null and attach false.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThumbnailGalleryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThumbnailGalleryBinding {
            // Parent is given for layout params only; attaching waits for the next line, so root,
            // not parent, is returned.
            val root = inflater.inflate(R.layout.thumbnail_gallery, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ThumbnailGalleryBinding = ThumbnailGalleryBinding(
            root as LinearLayout,
            required(root, R.id.bigImage),
            required(root, R.id.smallImage),
        )

        /**
         * The first missing ID throws, naming its resource, so both image fields are always set.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
