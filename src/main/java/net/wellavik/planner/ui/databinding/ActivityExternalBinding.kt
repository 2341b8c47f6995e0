/*
 * Wraps the activity_external layout's root and its toolbar, progress bar, web view and three
 * buttons as typed fields. Both inflate overloads end in bind, which casts the root and looks up
 * each child by id. A layout lacking any of them therefore fails when the binding is made rather
 * than on first use.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.R

/**
 * View binding of layout/activity_external.xml, written by hand in the shape of a generated one.
 */
class ActivityExternalBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val progress: ProgressBar,
    @JvmField val webView: WebView,
    @JvmField val back: ImageButton,
    @JvmField val forward: ImageButton,
    @JvmField val refresh: ImageButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityExternalBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityExternalBinding {
            // attachToRoot is false, so a given parent only supplies layout params. The view is
            // added just below, and only when attachToParent is true and parent isn't null.
            val root = inflater.inflate(R.layout.activity_external, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ActivityExternalBinding = ActivityExternalBinding(
            root as LinearLayout,
            required(root, R.id.toolbar),
            required(root, R.id.progress),
            required(root, R.id.webView),
            required(root, R.id.back),
            required(root, R.id.forward),
            required(root, R.id.refresh),
        )

        /**
         * findViewById searches the root and its children. A null result throws with the id's
         * resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
