/*
 * Holds typed references to the city search screen: the app bar, the toolbar, the text input, a
 * progress bar and the results list. inflate creates the layout from the shared ui module's
 * resources, attaches it only when asked, and passes it to bind. bind requires each of the five
 * ids below a LinearLayout root.
 */
package net.wellavik.planner.features.city_search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.R

/**
 * View binding of layout/city_search.xml, written by hand in the shape of a generated one.
 */
class CitySearchBinding(
    private val rootView: LinearLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val input: EditText,
    @JvmField val progress: ProgressBar,
    @JvmField val list: RecyclerView,
) : ViewBinding {

    /**
     * The return type fixes the root as a LinearLayout; bind's cast fails for any other type.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CitySearchBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CitySearchBinding {
            // Inflated without attaching, so the parent only provides layout params; the next line
            // adds the view when asked.
            val root = inflater.inflate(R.layout.city_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Looks up appBar, toolbar, input, progress and list in that order and stops at the first
         * one missing.
         */
        @JvmStatic
        fun bind(root: View): CitySearchBinding = CitySearchBinding(
            root as LinearLayout,
            required(root, R.id.appBar),
            required(root, R.id.toolbar),
            required(root, R.id.input),
            required(root, R.id.progress),
            required(root, R.id.list),
        )

        /**
         * Throws NullPointerException naming the missing id. A view of another class under a
         * correct id fails as a ClassCastException in bind.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
