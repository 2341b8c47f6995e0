/*
 * Binds layout/reviews_fragment.xml: a FrameLayout root holding the message input, the send button
 * and a toast container. Both inflate overloads end in bind, which finds the three views by id.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.home.R

/** View binding of layout/reviews_fragment.xml, written by hand in the shape of a generated one. */
class ReviewsFragmentBinding(
    private val rootView: FrameLayout,
    @JvmField val messageInput: GPEditText,
    @JvmField val sendButton: GPButton,
    @JvmField val toastContainer: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ReviewsFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewsFragmentBinding {
            // The root gets layout parameters from parent. It is attached to parent only on the
            // next line, when asked and when parent is not null.
            val root = inflater.inflate(R.layout.reviews_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ReviewsFragmentBinding = ReviewsFragmentBinding(
            root as FrameLayout,
            required(root, R.id.messageInput),
            required(root, R.id.sendButton),
            required(root, R.id.toastContainer),
        )

        /**
         * A view absent from the layout throws NullPointerException naming its resource, so no
         * field is ever left null.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
