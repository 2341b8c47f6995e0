/*
 * Binds home_toolbar: an AvatarView, title, partner name and website texts, a messages FrameLayout
 * and a message count text, all under a LinearLayout root. inflate creates the layout detached,
 * attaches it only on request, and passes the root to bind, which looks up each child by ID.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.ui.views.avatar.AvatarView

/** View binding of layout/home_toolbar.xml, written by hand in the shape of a generated one. */
class HomeToolbarBinding(
    private val rootView: LinearLayout,
    @JvmField val avatarView: AvatarView,
    @JvmField val titleView: TextView,
    @JvmField val partnerNameView: TextView,
    @JvmField val websiteView: TextView,
    @JvmField val messages: FrameLayout,
    @JvmField val messagesCountView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeToolbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeToolbarBinding {
            val root = inflater.inflate(R.layout.home_toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * titleView, partnerNameView, websiteView and messagesCountView are all TextViews, so
         * their order must follow the constructor by hand, because a swap compiles and binds the
         * wrong text.
         */
        @JvmStatic
        fun bind(root: View): HomeToolbarBinding = HomeToolbarBinding(
            root as LinearLayout,
            required(root, R.id.avatarView),
            required(root, R.id.titleView),
            required(root, R.id.partnerNameView),
            required(root, R.id.websiteView),
            required(root, R.id.messages),
            required(root, R.id.messagesCountView),
        )

        /**
         * A missing child throws a NullPointerException naming the resource rather than leaving a
         * null field.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
