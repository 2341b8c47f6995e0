/*
 * A list item that shows a postponement banner with optional dismiss and action callbacks. It is
 * not selectable and uses PostponementBannerViewHolder's layout. Two items are equal only when the
 * banner and both callbacks are equal, and the hash sums the same three parts, so it stays
 * consistent with equals.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.PostponementBannerViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

internal class PostponementBannerItem(
    private val banner: TaskResponse.PostponementBanner,
    private val onDismiss: (() -> Unit)?,
    private val onAction: (() -> Unit)?
) : AbstractFlexibleItem<PostponementBannerViewHolder>() {

    init { isSelectable = false }

    override fun getLayoutRes(): Int = PostponementBannerViewHolder.layoutRes

    override fun equals(other: Any?): Boolean =
        other is PostponementBannerItem &&
                this.banner == other.banner &&
                this.onDismiss == other.onDismiss &&
                this.onAction == other.onAction

    override fun hashCode(): Int =
        banner.hashCode() + onDismiss.hashCode() + onAction.hashCode()

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: PostponementBannerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A null callback is passed on as null; the holder decides how to treat a missing action.
        holder.bindPostponementBanner(banner, onDismiss, onAction)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): PostponementBannerViewHolder = PostponementBannerViewHolder(view, adapter)
}
