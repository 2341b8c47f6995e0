/*
 * Binds the city row's layout. Both inflate overloads end in bind, which casts the root to
 * LinearLayout and looks up the name and region text views. When either view is missing, required
 * throws a NullPointerException that names the resource of the missing id. The two overloads
 * differ only in whether the new root is added to a parent.
 */
package net.wellavik.planner.features.city_search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/item_city.xml, written by hand in the shape of a generated one.
 */
class ItemCityBinding(
    private val rootView: LinearLayout,
    @JvmField val name: TextView,
    @JvmField val region: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemCityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCityBinding {
            // The layout is inflated with attachToParent false even when attaching. The inflater
            // still takes parent's layout params, and the view it returns is the layout's root
            // rather than parent, so the add happens on the next line.
            val root = inflater.inflate(R.layout.item_city, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemCityBinding = ItemCityBinding(
            root as LinearLayout,
            required(root, R.id.name),
            required(root, R.id.region),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
