/*
 * Binds the avatar_view layout: a CardView root holding a letter, an image, an icon and a loading
 * spinner. inflate(inflater) forwards with no parent, and both paths finish in bind. bind fails at
 * once if the root is not a CardView or if any of the four ids is absent.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/avatar_view.xml, written by hand in the shape of a generated one.
 */
class AvatarViewBinding(
    private val rootView: CardView,
    @JvmField val letterText: TextView,
    @JvmField val image: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val loadingAvatar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AvatarViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AvatarViewBinding {
            val root = inflater.inflate(R.layout.avatar_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Views are passed in constructor order. Adding a field means adding its required call at
         * the same position.
         */
        @JvmStatic
        fun bind(root: View): AvatarViewBinding = AvatarViewBinding(
            root as CardView,
            required(root, R.id.letterText),
            required(root, R.id.image),
            required(root, R.id.icon),
            required(root, R.id.loadingAvatar),
        )

        /**
         * T is taken from the constructor parameter being filled. A view of the wrong class under
         * an id therefore throws ClassCastException in bind.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
