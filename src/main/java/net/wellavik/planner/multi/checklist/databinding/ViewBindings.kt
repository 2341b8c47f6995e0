/*
 * Bindings of the checklist's other layouts, each built like TaskDetailBinding: a companion bind
 * resolves every field from a root view with required, and inflate, where present, inflates the
 * layout through inflateBinding and then calls bind. Any missing view makes bind throw, so a
 * binding that is returned always has all its views, and its fields never change afterwards.
 * Bindings with only bind expect a root that already exists, such as a row an adapter inflated.
 * Each binding searches only its own root, so an id like tvTitle, shared by several layouts, does
 * not clash.
 */
package net.wellavik.planner.multi.checklist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.views.BannerInputLayout
import net.wellavik.planner.multi.checklist.presentation.views.BannerWebsiteView
import net.wellavik.planner.multi.checklist.presentation.views.HeadTitleCloseView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** layout/checklist.xml */
class ChecklistBinding(
    private val rootView: FrameLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val swipeToRefresh: SwipeRefreshLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val loading: ProgressBar,
    @JvmField val connectionError: ConnectionErrorView,
) : ViewBinding {
    /**
     * The root is the FrameLayout that bind casts the layout root to.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.checklist, parent, attachToParent, ::bind)

        /**
         * The cast to FrameLayout comes before any lookup, so a root of another class fails with a
         * ClassCastException.
         */
        @JvmStatic
        fun bind(root: View) = ChecklistBinding(
            root as FrameLayout, root.required(R.id.appBar), root.required(R.id.toolbar),
            root.required(R.id.swipeToRefresh), root.required(R.id.recyclerView), root.required(R.id.loading),
            root.required(R.id.connectionError),
        )
    }
}

/** layout/postponement_banner.xml, bound on its banner view. */
class PostponementBannerBinding(
    private val rootView: View,
    @JvmField val titleView: TextView,
    @JvmField val buttonView: Button,
    @JvmField val iconView: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * There is no inflate here: the root must be the banner view already inflated, and its
         * three children are looked up under it.
         */
        @JvmStatic
        fun bind(root: View) = PostponementBannerBinding(
            root, root.required(R.id.titleView), root.required(R.id.buttonView), root.required(R.id.iconView)
        )
    }
}

/** layout/checklist_banner_website.xml, a task row with a website banner. */
class ChecklistBannerWebsiteBinding(private val rootView: View, @JvmField val bannerView: BannerWebsiteView) :
    ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * banner_view is the same id as ChecklistViewIds.banner_view, and the view found there
         * must be a BannerWebsiteView.
         */
        @JvmStatic
        fun bind(root: View) = ChecklistBannerWebsiteBinding(root, root.required(R.id.banner_view))
    }
}

/** layout/vendor_info_view.xml */
class VendorInfoViewBinding(
    private val rootView: MaterialCardView,
    @JvmField val cardView: MaterialCardView,
    @JvmField val ivVendorImage: ImageView,
    @JvmField val tvVendorName: TextView,
    @JvmField val tvVendorLocation: TextView,
    @JvmField val llVendorRatingContainer: View,
    @JvmField val ratingBar: RatingBar,
    @JvmField val tvReviews: TextView,
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.vendor_info_view, parent, attachToParent, ::bind)

        /**
         * The same root is passed twice, as rootView and as cardView. After the cast it is
         * smart-cast to MaterialCardView, so cardView and getRoot() are one object.
         */
        @JvmStatic
        fun bind(root: View) = VendorInfoViewBinding(
            root as MaterialCardView, root, root.required(R.id.ivVendorImage), root.required(R.id.tvVendorName),
            root.required(R.id.tvVendorLocation), root.required(R.id.llVendorRatingContainer),
            root.required(R.id.ratingBar), root.required(R.id.tvReviews),
        )
    }
}

/** layout/view_banner_accommodation.xml */
class ViewBannerAccommodationBinding(
    private val rootView: View,
    @JvmField val tvTitle: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val inputZipCode: EditText,
    @JvmField val inputCheckIn: BannerInputLayout,
    @JvmField val inputCheckOut: BannerInputLayout,
    @JvmField val tvAccommodationSubmit: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.view_banner_accommodation, parent, attachToParent, ::bind)

        /**
         * inputCheckIn and inputCheckOut must be BannerInputLayout views; a view of another class
         * under those ids throws a ClassCastException where required's result is passed to the
         * constructor.
         */
        @JvmStatic
        fun bind(root: View) = ViewBannerAccommodationBinding(
            root, root.required(R.id.tvTitle), root.required(R.id.tvDescription), root.required(R.id.inputZipCode),
            root.required(R.id.inputCheckIn), root.required(R.id.inputCheckOut), root.required(R.id.tvAccommodationSubmit),
        )
    }
}

/** layout/view_banner_input_layout.xml */
class ViewBannerInputLayoutBinding(
    private val rootView: View,
    @JvmField val titleText: TextView,
    @JvmField val editText: EditText,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.view_banner_input_layout, parent, attachToParent, ::bind)

        /**
         * The editText field is looked up under R.id.view_inputLayoutInput, not under an id called
         * editText.
         */
        @JvmStatic
        fun bind(root: View) =
            ViewBannerInputLayoutBinding(root, root.required(R.id.titleText), root.required(R.id.view_inputLayoutInput))
    }
}

/** layout/view_banner_website.xml */
class ViewBannerWebsiteBinding(
    private val rootView: View,
    @JvmField val ivImage: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvButton: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.view_banner_website, parent, attachToParent, ::bind)

        /**
         * tvTitle is searched only under this root, so the same id in the accommodation or price
         * layouts has no effect here.
         */
        @JvmStatic
        fun bind(root: View) = ViewBannerWebsiteBinding(
            root, root.required(R.id.ivImage), root.required(R.id.tvTitle), root.required(R.id.tvButton)
        )
    }
}

/** layout/view_head_title_close.xml */
class ViewHeadTitleCloseBinding(
    private val rootView: View,
    @JvmField val tvHeadTitle: TextView,
    @JvmField val ivHeadClose: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.view_head_title_close, parent, attachToParent, ::bind)

        @JvmStatic
        fun bind(root: View) =
            ViewHeadTitleCloseBinding(root, root.required(R.id.tvHeadTitle), root.required(R.id.ivHeadClose))
    }
}

/** layout/view_price.xml */
class ViewPriceBinding(private val rootView: View, @JvmField val tvTitle: TextView, @JvmField val tvValue: TextView) :
    ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.view_price, parent, attachToParent, ::bind)

        /**
         * tvTitle and tvValue are the two TextViews of a price; this binding only holds them and
         * sets no text.
         */
        @JvmStatic
        fun bind(root: View) = ViewPriceBinding(root, root.required(R.id.tvTitle), root.required(R.id.tvValue))
    }
}

/** layout/add_new_expense.xml */
class AddNewExpenseBinding(
    private val rootView: View,
    @JvmField val toolbar: HeadTitleCloseView,
    @JvmField val tilCategory: TextInputLayout,
    @JvmField val etCategorySelector: EditText,
    @JvmField val tilDescription: TextInputLayout,
    @JvmField val etDescription: EditText,
    @JvmField val tilAmount: TextInputLayout,
    @JvmField val etAmount: EditText,
    @JvmField val btSave: Button,
    @JvmField val loadingView: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflateBinding(R.layout.add_new_expense, parent, attachToParent, ::bind)

        /**
         * toolbar is looked up under R.id.toolbar, the id ChecklistBinding uses for a
         * MaterialToolbar, but here the view found must be a HeadTitleCloseView. All nine children
         * are required, so the layout must contain every one of them.
         */
        @JvmStatic
        fun bind(root: View) = AddNewExpenseBinding(
            root, root.required(R.id.toolbar), root.required(R.id.tilCategory), root.required(R.id.etCategorySelector),
            root.required(R.id.tilDescription), root.required(R.id.etDescription), root.required(R.id.tilAmount),
            root.required(R.id.etAmount), root.required(R.id.btSave), root.required(R.id.loadingView),
        )
    }
}
