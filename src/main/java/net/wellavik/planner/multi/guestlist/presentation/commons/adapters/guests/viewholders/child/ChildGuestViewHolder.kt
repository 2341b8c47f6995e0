/*
 * Binds one guest row: the full name, the selection check box, a card tinted by attendance status
 * and the two dividers. Taps on the row and on the check box go back to the owning adapter, but
 * only when it is a GuestAdapter. That adapter's enabled flag decides whether the row is tappable
 * at all and how the check box gets its click handler. Accessibility text is set through the
 * private style helpers on each bind.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestListColors
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ChildGuestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.views.check.SquareCheckView

class ChildGuestViewHolder(viewBinding: ChildGuestBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(viewBinding.root, adapter),
    GuestViewAccessibility {

    private val binding: ChildGuestBinding = viewBinding
    private val flexibleAdapter: FlexibleAdapter<*>? get() = mAdapter

    fun bindGuest(
        data: Guest?,
        showRelatedDivider: Boolean,
        hideTopDivider: Boolean,
        isActive: Boolean
    ) {
        // False when there is no adapter, when the adapter is not a GuestAdapter, or when its
        // enabled flag is false.
        val isEnabled = (flexibleAdapter as? GuestAdapter)?.enabled == true

        with(binding) {
            tvName.text = "${data?.name} ${data?.lastName}"
            styleName(tvName, data, isActive)
            // A null guest shows as unchecked.
            checkView.isChecked = data?.isSelected ?: false

            // Card tint reflects the guest's attendance status only while active
            val status = when {
                // An inactive row is transparent whatever its status; a null guest or any status
                // not listed falls through to the pending tint.
                !isActive -> android.R.color.transparent
                data?.status == Guest.Status.PENDING -> GuestListColors.status_pending
                data?.status == Guest.Status.ATTENDING -> GuestListColors.status_attending
                data?.status == Guest.Status.DECLINED -> GuestListColors.status_declined
                else -> GuestListColors.status_pending
            }

            // The colour resource id is turned into a colour int through the private
            // getColorCompat wrapper.
            cvGuest.setCardBackgroundColor(getColorCompat(cvGuest.context, status))

            llGuest.run {
                // A disabled row gets neither a click action nor the click-area description.
                if (isEnabled) {
                    // The tapped guest goes to the adapter's notifyGuestAction; with a null guest
                    // the tap does nothing.
                    setClickAction {
                        data?.let {
                            (flexibleAdapter as? GuestAdapter)?.notifyGuestAction(it)
                        }
                    }
                    styleClickArea(llGuest)
                }
            }

            checkView.run {
                // The new state is flipped from the model's isSelected, not from what the view
                // shows: a guest with isSelected false becomes checked, and checkedState() is then
                // reported with it. A null guest is unchecked and nothing is reported.
                val onClick: () -> Unit = {
                    checkView.isChecked = data != null && !data.isSelected
                    data?.let {
                        (flexibleAdapter as? GuestAdapter)?.updateGuestSelection(it, checkView.checkedState())
                    }
                }

                // When enabled is false, a plain listener is still attached, so the box can toggle
                // while the row is disabled; null means no GuestAdapter, so nothing is wired.
                when ((flexibleAdapter as? GuestAdapter)?.enabled) {
                    true -> setClickAction { onClick() }
                    false -> setOnClickListener { onClick() }
                    null -> Unit
                }
                // The description is always applied with false, whatever the enabled state.
                setCheckEnabled(checkView, isEnabled)
            }

            // Both dividers are set on every bind, so a recycled view never keeps the previous
            // guest's visibility.
            topDivider.setVisible(!hideTopDivider)
            relatedDivider.setVisible(showRelatedDivider)
        }
    }

    /** The name reads with the guest's RSVP status while the row is active. */
    private fun styleName(nameView: TextView, guest: Guest?, isActive: Boolean) {
        nameView.applyAttendanceDescription(guest, isActive)
    }

    /** The row's tappable area is described as a guest. */
    private fun styleClickArea(clickArea: View) {
        clickArea.applyDefaultDescription()
    }

    /** A disabled check box is dimmed; it is described by what a tap does. */
    private fun setCheckEnabled(checkView: SquareCheckView, enabled: Boolean) {
        checkView.alpha = if (enabled) 1f else DISABLED_ALPHA
        checkView.applyCheckDescription(false)
    }

    private fun getColorCompat(context: Context, @ColorRes color: Int): Int = context.getColorCompat(color)

    companion object {
        // Alpha for a disabled check box; an enabled one is drawn at full opacity 1f.
        private const val DISABLED_ALPHA = 0.4f
        val layoutId = GuestlistIds.child_guest
    }
}
