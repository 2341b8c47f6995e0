/*
 * Binds container_sheet: a LinearLayout root with an app bar, its toolbar and a FrameLayout named
 * fragmentContainer. Inflating and binding follow one path, and every view must be found by id or
 * the call throws.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.R

/**
 * View binding of layout/container_sheet.xml, written by hand in the shape of a generated one.
 */
class ContainerSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val fragmentContainer: FrameLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent and no attaching, the root gets no layout params from a parent until
         * it is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContainerSheetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContainerSheetBinding {
            val root = inflater.inflate(R.layout.container_sheet, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root cast runs first, then the three lookups in constructor order. The first failure
         * stops binding.
         */
        @JvmStatic
        fun bind(root: View): ContainerSheetBinding = ContainerSheetBinding(
            root as LinearLayout,
            required(root, R.id.appBar),
            required(root, R.id.toolbar),
            required(root, R.id.fragmentContainer),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
