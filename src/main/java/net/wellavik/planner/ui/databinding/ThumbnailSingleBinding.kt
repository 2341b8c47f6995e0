/*
 * Binds the thumbnail_single layout, a FrameLayout root with one image view, found once by bind
 * after inflation or on a view a caller already has.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/** View binding of layout/thumbnail_single.xml, written by hand in the shape of a generated one. */
class ThumbnailSingleBinding(
    private val rootView: FrameLayout,
    @JvmField val image: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThumbnailSingleBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThumbnailSingleBinding {
            // With attach false the inflater returns the FrameLayout root; the next line attaches
            // it only when asked and when parent is not null.
            val root = inflater.inflate(R.layout.thumbnail_single, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ThumbnailSingleBinding = ThumbnailSingleBinding(
            root as FrameLayout,
            required(root, R.id.image),
        )

        /**
         * A null from findViewById becomes an exception naming the ID's resource.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
