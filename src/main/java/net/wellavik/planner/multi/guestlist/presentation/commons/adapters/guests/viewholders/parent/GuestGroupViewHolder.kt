/*
 * Renders the header row of an expandable guest group, with a title, a guest count, an edit icon
 * and an arrow that turns on expand and collapse. bindGroup stores the adapter item and fills the
 * views. animateIfExpandable and rotateArrow later read that stored item's expanded state, so
 * bindGroup must run first for them to act. The edit icon's visibility and its taps depend on the
 * adapter being a GuestAdapter, whose multiSelect flag and onGroupClick it uses.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import android.animation.ObjectAnimator
import android.view.View
import net.wellavik.libraries.accessibility.extensions.setAccessibilityInfo
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.viewholders.ExpandableViewHolder
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestGroupBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus

class GuestGroupViewHolder(
    viewBinding: GuestGroupBinding,
    adapter: FlexibleAdapter<*>?,
    expandable: Boolean
) : ExpandableViewHolder(viewBinding.root, adapter, expandable) {

    companion object {
        val layoutResId = R.layout.guest_group
    }

    val binding = viewBinding
    private val adapter: FlexibleAdapter<*>? = adapter
    /**
     * Set in bindGroup and read by the arrow logic; null until the first bind.
     */
    private var item: AbstractExpandableItem<GuestGroupViewHolder, *>? = null

    fun bindGroup(group: GuestListGroup?, countGroup: Int, item: AbstractExpandableItem<GuestGroupViewHolder, *>?) {
        with(binding) {
            this@GuestGroupViewHolder.item = item

            titleGuest.apply {

                // The default-group check comes first, so a default group gets the localized
                // default name even if it is also a GuestStatus; other groups fall back to their
                // own name, or to an empty title when group is null.
                val textName = when {
                    group?.id == GuestListGroup.defaultGroupId() -> context.getString(R.string.default_group_name)
                    group is GuestStatus -> {
                        context.getString(
                            when (group.status) {
                                Guest.Status.PENDING -> R.string.guest_status_pending
                                Guest.Status.ATTENDING -> R.string.guest_status_attending
                                Guest.Status.DECLINED -> R.string.guest_status_declined
                                else -> -1
                            }
                        )
                    }
                    else -> group?.name ?: ""
                }

                text = textName
                contentDescription = "$textName ${resources.getString(R.string.guest_group_content_description_suffix)}"

                setAccessibilityInfo {
                    resources.getString(
                        if ((item?.isExpanded != false)) {
                            R.string.group_expanded_description
                        } else {
                            R.string.group_collapsed_description
                        }
                    )
                }
            }

            itemGuestCount.text = "($countGroup)"

            // Shown only for editable groups when the adapter is a GuestAdapter that is not in
            // multi-select mode; in every other case the icon is hidden.
            ivEdit.setVisibleOrInvisible(
                group?.canEdit() == true
                        && (adapter as? GuestAdapter)?.multiSelect == false
            )

            ivEdit.setClickAction {
                group?.run { (adapter as? GuestAdapter)?.onGroupClick(this, countGroup) }
            }

            // Built from the title text set above, so it must stay after the title assignment.
            ivEdit.contentDescription =
                ivEdit.resources.getString(R.string.edit_group_content_description, titleGuest.text.toString())
        }
    }

    fun animateIfExpandable() {
        (item as? GuestGroupItem)?.run {
            // A group with no sub-items has nothing to reveal, so its arrow does not move.
            if (subItems.isNullOrEmpty()) return@run
            rotateArrow()
        }
    }

    private fun rotateArrow() {
        val targetRotation: Float
        val arrow = binding.arrowIv
        // Each call animates from a fixed start angle over 300 ms. A collapsed item runs from 0 to
        // -90 degrees, and any other state, including a null item, runs from -90 back to 0.
        if (item?.isExpanded == false) {
            // Rotate 90 degrees
            targetRotation = -90f
            val rotateAnimator =
                ObjectAnimator.ofFloat(arrow, View.ROTATION, 0f, targetRotation).setDuration(300)
            rotateAnimator.start()
        } else {
            // Rotate back to original position
            targetRotation = 0f
            val rotateAnimator = ObjectAnimator.ofFloat(
                arrow, View.ROTATION, -90f, targetRotation
            ).setDuration(300)
            rotateAnimator.start()
        }
    }

}
