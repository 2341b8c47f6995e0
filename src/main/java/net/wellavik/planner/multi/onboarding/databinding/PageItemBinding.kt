/*
 * Binds a LinearLayout page item: an image, a content container with a title and a description,
 * and the view with id item. inflate makes a detached root and adds it to parent only when asked.
 * bind then resolves the five views from that root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/page_item.xml, written by hand in the shape of a generated one.
 */
class PageItemBinding(
    private val rootView: LinearLayout,
    @JvmField val item: LinearLayout,
    @JvmField val image: ImageView,
    @JvmField val pageContent: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * This form passes no parent, so no container's layout params are applied to the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PageItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageItemBinding {
            val root = inflater.inflate(R.layout.page_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * findViewById also checks root itself, so item may be the root when the root carries that
         * id.
         */
        @JvmStatic
        fun bind(root: View): PageItemBinding = PageItemBinding(
            root as LinearLayout,
            required(root, R.id.item),
            required(root, R.id.image),
            required(root, R.id.pageContent),
            required(root, R.id.title),
            required(root, R.id.description),
        )

        /**
         * A view of the wrong type fails with ClassCastException, and an absent one with
         * NullPointerException naming the id.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
