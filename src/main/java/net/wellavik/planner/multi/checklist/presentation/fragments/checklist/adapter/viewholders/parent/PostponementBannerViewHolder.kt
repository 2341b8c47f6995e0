/*
 * Fills a postponement banner with its title and button text through a generated view binding, and
 * wires its button and icon to actions supplied by the caller.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import net.wellavik.libraries.android.extensions.setClickAction as setActionClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.databinding.PostponementBannerBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

internal class PostponementBannerViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(view, adapter) {

    companion object {
        val layoutRes = ChecklistViewTypes.postponement_banner
    }

    /**
     * Binds the child found by id; if that view is absent, the binding is null and
     * bindPostponementBanner changes nothing.
     */
    private var binding = view.findViewById<View>(ChecklistViewIds.postponement_banner)?.let {
        PostponementBannerBinding.bind(it)
    }

    @Suppress("unused")
    fun bindPostponementBanner(
        postponementBanner: TaskResponse.PostponementBanner,
        onTitleClick: (() -> Unit)?,
        onIconClick: (() -> Unit)?
    ) {
        binding?.apply {
            titleView.text = postponementBanner.title
            buttonView.text = postponementBanner.buttonTitle
            // Tapping the button, not the title text, runs onTitleClick. Both listeners are set
            // again on every bind, so a recycled holder uses the latest callbacks.
            buttonView.setActionClickListener {
                onTitleClick?.invoke()
            }
            iconView.setActionClickListener {
                onIconClick?.invoke()
            }
            // The icon's description is set on each bind from a fixed string resource.
            iconView.contentDescription = iconView.context.getString(ChecklistStrings.postponement_banner_icon_description)
        }
    }
}
