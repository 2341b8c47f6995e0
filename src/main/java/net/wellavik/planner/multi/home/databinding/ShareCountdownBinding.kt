/*
 * Binds the share-countdown screen from layout/share_countdown.xml. It covers an app bar with its
 * toolbar and a content area with the description, progress dots, image, image error text and
 * share button. It also holds a loading indicator and a connection error view. Both inflate
 * overloads end in bind, which looks all ten views up by id in the constructor's order.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of layout/share_countdown.xml, written by hand in the shape of a generated one. */
class ShareCountdownBinding(
    private val rootView: LinearLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val contentView: LinearLayout,
    @JvmField val description: TextView,
    @JvmField val dots: ProgressBar,
    @JvmField val image: ImageView,
    @JvmField val imageError: TextView,
    @JvmField val shareButton: GPButton,
    @JvmField val loadingView: ProgressBar,
    @JvmField val errorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * No parent is given, so the root gets no layout parameters from one and stays detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ShareCountdownBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ShareCountdownBinding {
            // Inflation never attaches the root. The next line does, and only when attachToParent
            // is true and parent is not null.
            val root = inflater.inflate(R.layout.share_countdown, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, or the cast throws ClassCastException. Ids are searched
         * in the whole tree, so a view nested at any depth is found.
         */
        @JvmStatic
        fun bind(root: View): ShareCountdownBinding = ShareCountdownBinding(
            root as LinearLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.contentView),
            required(root, R.id.description),
            required(root, R.id.dots),
            required(root, R.id.image),
            required(root, R.id.imageError),
            required(root, R.id.shareButton),
            required(root, R.id.loadingView),
            required(root, R.id.errorView),
        )

        /**
         * The first missing id throws NullPointerException with its resource name, and no binding
         * is made.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
