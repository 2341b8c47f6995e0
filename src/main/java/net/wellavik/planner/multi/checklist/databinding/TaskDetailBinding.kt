/*
 * Holds the views of the task detail screen so callers reach them as fields instead of looking
 * them up again. inflate inflates the layout through inflateBinding and hands its root to bind,
 * which resolves each top-level view from the root and wraps every section in a nested class. Each
 * nested class's constructor resolves its own children inside the section's container, so a
 * section's views are found only under that container. A view looked up with required makes bind
 * throw when it is missing. The few nullable fields use findViewById and are null when the layout
 * lacks them, so code using them must check for null.
 */
package net.wellavik.planner.multi.checklist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.views.PriceView
import net.wellavik.planner.multi.checklist.presentation.views.VendorInfoView
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView

/** layout/task_detail.xml; each section of it has its own binding, whose container is the section. */
class TaskDetailBinding(
    private val rootView: FrameLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val titleContainer: View,
    @JvmField val cvCheck: CheckView,
    @JvmField val tvTitle: TextView,
    @JvmField val taskDetailHeader: Header,
    @JvmField val vTaskContent: View,
    @JvmField val taskDetailSummary: Summary,
    @JvmField val flBanner: FrameLayout,
    @JvmField val clAddVendorCategory: View,
    @JvmField val incVendorOnlyCategorySelected: VendorCategorySelected,
    @JvmField val incRelatedVendorHired: RelatedVendorHired,
    @JvmField val clAddRelatedExpense: View,
    @JvmField val incRelatedExpense: RelatedExpense,
    @JvmField val vDeals: Deals,
    @JvmField val vDealsEmpty: Empty,
    @JvmField val flMultileadBanner: FrameLayout,
    @JvmField val vSavedVendors: SavedVendors,
    @JvmField val vRecommendedVendors: RecommendedVendors,
    @JvmField val vRelatedArticles: RelatedArticles,
    @JvmField val clLoading: View,
) : ViewBinding {
    /**
     * Typed as FrameLayout because bind casts the root to it.
     */
    override fun getRoot(): FrameLayout = rootView

    /**
     * ibEditTask is nullable, so a layout without it still binds; callers must handle null before
     * setting listeners on it.
     */
    class Header(v: View) {
        @JvmField val container: View = v
        @JvmField val tvChecked: TextView = v.required(R.id.tvChecked)
        @JvmField val ibEditTask: ImageButton? = v.findViewById(R.id.ibEditTask)
        @JvmField val ibDeleteTask: ImageButton = v.required(R.id.ibDeleteTask)
    }

    /**
     * Only sitNote may be absent here. The other four are required, so bind fails if any one of
     * them is missing.
     */
    class Summary(v: View) {
        @JvmField val container: View = v
        @JvmField val tvOldTitle: TextView = v.required(R.id.tvOldTitle)
        @JvmField val sitDescription: SimpleImageTextView = v.required(R.id.sitDescription)
        @JvmField val sitPeriod: SimpleImageTextView = v.required(R.id.sitPeriod)
        @JvmField val sitCategory: SimpleImageTextView = v.required(R.id.sitCategory)
        @JvmField val sitNote: SimpleImageTextView? = v.findViewById(R.id.sitNote)
    }

    /**
     * mcvVendorCategory and tvVendorCategoryAdd are typed only as View, which is all that required
     * checks them against.
     */
    class VendorCategorySelected(v: View) {
        @JvmField val container: View = v
        @JvmField val mcvVendorCategory: View = v.required(R.id.mcvVendorCategory)
        @JvmField val sitVendorCategory: SimpleImageTextView? = v.findViewById(R.id.sitVendorCategory)
        @JvmField val tvVendorCategorySubtitle: TextView = v.required(R.id.tvVendorCategorySubtitle)
        @JvmField val tvVendorCategoryAdd: View = v.required(R.id.tvVendorCategoryAdd)
        @JvmField val tvVendorCategoryAddText: TextView = v.required(R.id.tvVendorCategoryAddText)
    }

    /**
     * vendorInfo is found with findViewById, so it is null when the section lacks it, while the
     * other two fields are required.
     */
    class RelatedVendorHired(v: View) {
        @JvmField val container: View = v
        @JvmField val sitRelatedVendor: SimpleImageTextView = v.required(R.id.sitRelatedVendor)
        @JvmField val mcvRelatedVendor: View = v.required(R.id.mcvRelatedVendor)
        @JvmField val vendorInfo: VendorInfoView? = v.findViewById(R.id.vendorInfo)
    }

    /**
     * estimatedCost and paid must be PriceView; a view of another class under those ids fails bind
     * with a ClassCastException.
     */
    class RelatedExpense(v: View) {
        @JvmField val container: View = v
        @JvmField val sitExpenseCategory: SimpleImageTextView = v.required(R.id.sitExpenseCategory)
        @JvmField val estimatedCost: PriceView = v.required(R.id.estimatedCost)
        @JvmField val paid: PriceView = v.required(R.id.paid)
    }

    class Deals(v: View) {
        @JvmField val container: View = v
        @JvmField val tvDealTitle: TextView = v.required(R.id.tvDealTitle)
        @JvmField val tvDealViewAll: TextView = v.required(R.id.tvDealViewAll)
        @JvmField val rvDealList: RecyclerView = v.required(R.id.rvDealList)
    }

    /**
     * Only the root is kept; none of its children are bound.
     */
    class Empty(@JvmField val root: View)

    class SavedVendors(v: View) {
        @JvmField val container: View = v
        @JvmField val tvSavedVendorsTitle: TextView = v.required(R.id.tvSavedVendorsTitle)
        @JvmField val btSavedVendorLink: Button = v.required(R.id.btSavedVendorLink)
        @JvmField val rvSavedVendors: RecyclerView = v.required(R.id.rvSavedVendors)
    }

    class RecommendedVendors(v: View) {
        @JvmField val container: View = v
        @JvmField val tvRecommendedVendorsTitle: TextView = v.required(R.id.tvRecommendedVendorsTitle)
        @JvmField val tvRecommendedVendorsSubtitle: TextView = v.required(R.id.tvRecommendedVendorsSubtitle)
        @JvmField val rvRecommendedVendors: RecyclerView = v.required(R.id.rvRecommendedVendors)
        @JvmField val vSingleRecommendedVendor: View = v.required(R.id.vSingleRecommendedVendor)
        @JvmField val btRecommendedVendorsSearch: Button = v.required(R.id.btRecommendedVendorsSearch)
    }

    class RelatedArticles(v: View) {
        @JvmField val container: View = v
        @JvmField val tvArticleTitle: TextView = v.required(R.id.tvArticleTitle)
        @JvmField val tvArticleViewAll: TextView = v.required(R.id.tvArticleViewAll)
        @JvmField val rvArticles: RecyclerView = v.required(R.id.rvArticles)
    }

    companion object {
        /**
         * With attachToParent true the root is also added to parent; either way, the returned
         * binding's root is the layout root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.task_detail, parent, attachToParent, ::bind)

        /**
         * The root is cast to FrameLayout before any lookup, so any other root class throws a
         * ClassCastException first. The arguments are then evaluated in order, so the first
         * missing view from top to bottom is the one named in the exception. Top-level lookups
         * such as tvTitle search the whole tree depth first and take the first view with that id.
         */
        @JvmStatic
        fun bind(root: View) = TaskDetailBinding(
            root as FrameLayout,
            root.required(R.id.toolbar),
            root.required(R.id.scrollView),
            root.required(R.id.titleContainer),
            root.required(R.id.cvCheck),
            root.required(R.id.tvTitle),
            Header(root.required(R.id.taskDetailHeader)),
            root.required(R.id.vTaskContent),
            Summary(root.required(R.id.taskDetailSummary)),
            root.required(R.id.flBanner),
            root.required(R.id.clAddVendorCategory),
            VendorCategorySelected(root.required(R.id.incVendorOnlyCategorySelected)),
            RelatedVendorHired(root.required(R.id.incRelatedVendorHired)),
            root.required(R.id.clAddRelatedExpense),
            RelatedExpense(root.required(R.id.incRelatedExpense)),
            Deals(root.required(R.id.vDeals)),
            Empty(root.required(R.id.vDealsEmpty)),
            root.required(R.id.flMultileadBanner),
            SavedVendors(root.required(R.id.vSavedVendors)),
            RecommendedVendors(root.required(R.id.vRecommendedVendors)),
            RelatedArticles(root.required(R.id.vRelatedArticles)),
            root.required(R.id.clLoading),
        )
    }
}
