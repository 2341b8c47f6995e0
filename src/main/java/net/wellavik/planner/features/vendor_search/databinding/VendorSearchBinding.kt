/*
 * Wraps the inflated vendor search layout and looks up each of its views once by id when the
 * binding is built, exposing them as Java-visible fields. The constructor is private, so instances
 * come only from the companion. inflate builds the view tree and hands it to bind, and bind casts
 * the root to ConstraintLayout and constructs the binding.
 */
package net.wellavik.planner.features.vendor_search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.features.vendor_search.R

/** View binding of layout/vendor_search.xml, written by hand in the shape of a generated one. */
class VendorSearchBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * All of these lookups run in the constructor, against the root that bind passed in.
     */
    @JvmField val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    @JvmField val tvSubtitle: TextView = rootView.findViewById(R.id.tvSubtitle)
    @JvmField val btnSort: ImageView = rootView.findViewById(R.id.btnSort)
    @JvmField val tvCategoryTitle: TextView = rootView.findViewById(R.id.tvCategoryTitle)
    @JvmField val miniLens: ImageView = rootView.findViewById(R.id.miniLens)
    @JvmField val vendorLoading: ProgressBar = rootView.findViewById(R.id.vendorLoading)
    @JvmField val etVendorSearch: EditText = rootView.findViewById(R.id.etVendorSearch)
    @JvmField val ivInputX: ImageView = rootView.findViewById(R.id.ivInputX)
    @JvmField val tvQueryLabel: TextView = rootView.findViewById(R.id.tvQueryLabel)
    @JvmField val clContent: LinearLayout = rootView.findViewById(R.id.clContent)
    @JvmField val rvVendors: RecyclerView = rootView.findViewById(R.id.rvVendors)
    @JvmField val llPanel: LinearLayout = rootView.findViewById(R.id.llPanel)
    @JvmField val ivHired: ImageView = rootView.findViewById(R.id.ivHired)
    @JvmField val checkBox: CheckBox = rootView.findViewById(R.id.checkBox)
    @JvmField val tvCheckText: TextView = rootView.findViewById(R.id.tvCheckText)
    @JvmField val btnHireToggle: View = rootView.findViewById(R.id.btnHireToggle)
    @JvmField val tvSubmit: TextView = rootView.findViewById(R.id.tvSubmit)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorSearchBinding {
            // Inflating against parent with attach false still gives the root layout params taken
            // from parent. The root is then added by hand only when asked.
            val root = inflater.inflate(R.layout.vendor_search, parent, false)
            // With a null parent nothing is added, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = VendorSearchBinding(root as ConstraintLayout)
    }
}
