/*
 * Provides extension helpers, as default interface methods, that set screen-reader text on guest
 * row views. They give any view a default description, a SquareCheckView an action description,
 * and a TextView its name plus an optional status.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child

import android.view.View
import android.widget.TextView
import net.wellavik.libraries.accessibility.extensions.configureAccessibility
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.views.check.SquareCheckView

interface GuestViewAccessibility {
    fun View.applyDefaultDescription() {
        configureAccessibility(resources.getString(GuestListStrings.guest_default_description))
    }

    fun SquareCheckView.applyCheckDescription(
        shouldOpenGuestSelector: Boolean,
    ) {
        configureAccessibility {
            when {
                shouldOpenGuestSelector -> resources.getString(GuestListStrings.open_guest_selector)
                // The selector case wins over check state. A checked view announces its unchecked
                // description, which is the toggle result, and missing custom texts fall back to
                // the deselect or select strings.
                isChecked -> uncheckedContentDescription ?: resources.getString(GuestListStrings.deselect_guest)
                else -> checkedContentDescription ?: resources.getString(GuestListStrings.select_guest)
            }
        }
    }

    fun TextView.applyAttendanceDescription(
        guest: Guest?,
        includeAttendanceStatus: Boolean,
    ) {
        val subtitle = if (includeAttendanceStatus) {
            when (guest?.status) {
                Guest.Status.PENDING -> resources.getString(GuestListStrings.status_pending)
                Guest.Status.ATTENDING -> resources.getString(GuestListStrings.status_attending)
                Guest.Status.DECLINED -> resources.getString(GuestListStrings.status_declined)
                else -> ""
            }
        } else {
            ""
        }
        // For a pending guest named Anna, this gives the prefix, then " Anna ", then the pending
        // text. If status is excluded or the guest is null, the result ends in a space.
        contentDescription =
            resources.getString(GuestListStrings.guest_name_prefix) + " $text $subtitle"
    }
}
