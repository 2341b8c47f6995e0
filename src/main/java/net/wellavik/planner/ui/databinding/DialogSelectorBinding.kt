/*
 * Binds dialog_selector: a CoordinatorLayout root with an app bar and toolbar, a RecyclerView, a
 * loading ProgressBar and a ConnectionErrorView. The inflate overloads and bind form one path, so
 * all five children are found and typed once. A layout lacking any of them fails before the
 * binding is returned.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/dialog_selector.xml, written by hand in the shape of a generated one.
 */
class DialogSelectorBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val btvvLoading: ProgressBar,
    @JvmField val btvvConnectionError: ConnectionErrorView,
) : ViewBinding {

    /**
     * Typed as CoordinatorLayout, the class that bind casts the root to.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogSelectorBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogSelectorBinding {
            // The view is inflated detached. It is attached only on the next line, and only when
            // attachToParent is true and a parent is present.
            val root = inflater.inflate(R.layout.dialog_selector, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DialogSelectorBinding = DialogSelectorBinding(
            root as CoordinatorLayout,
            required(root, R.id.appBarLayout),
            required(root, R.id.toolbar),
            required(root, R.id.recyclerView),
            required(root, R.id.btvvLoading),
            required(root, R.id.btvvConnectionError),
        )

        /**
         * Generic, so each lookup takes its type from the constructor parameter it fills. A wrong
         * view class under an id throws ClassCastException in bind.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
