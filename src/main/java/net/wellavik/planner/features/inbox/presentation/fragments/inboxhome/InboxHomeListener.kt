/*
 * Accessibility and visibility hooks for the inbox home screen. They are mixed into
 * FullScreenToolbarHost, and all but the three properties have default bodies. The header methods
 * give the toolbar items, the title overlay and the edit item spoken labels. trackResume and
 * trackPause turn lifecycle events into onScreenShown and onScreenHidden, which do nothing by
 * default.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome

import android.content.res.Resources
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import androidx.core.view.forEach
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenToolbarHost

/**
 * The inbox home screen as the deep navigation and its header see it: its visibility, the title
 * overlay laid over the collapsing title (it takes the title's taps) and the edit item's label.
 */
interface InboxHomeListener : FullScreenToolbarHost {
    /**
     * Writable, so the screen can stop back navigation while it is set.
     */
    var isBackNavigationBlocked: Boolean
    val navigationEnabled: Boolean
    val coroutineScope: LifecycleCoroutineScope

    fun onScreenShown() {}

    fun onScreenHidden() {}

    /** Expanded while the app bar is fully shown, as it is before it is laid out. */
    override fun isAppBarExpanded(): Boolean = appBarLayout?.let { it.bottom >= it.height } ?: true

    /** The toolbar's items are read by their titles. */
    fun setupHeader(toolbar: MaterialToolbar) {
        // Each item's title becomes its content description, so screen readers announce it.
        toolbar.menu.forEach { MenuItemCompat.setContentDescription(it, it.title) }
    }

    /** The overlay is read as part of the header only while it takes taps. */
    fun applyTitleOverlay(overlay: TextView) {
        // Reads the listener at call time, so it must run after the overlay's click listener is
        // set or removed; before that the overlay is hidden from accessibility.
        overlay.importantForAccessibility = if (overlay.hasOnClickListeners()) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * Text and description are set together, so the overlay is read as what it shows.
     */
    fun setLabelText(overlay: TextView, text: String) {
        overlay.text = text
        overlay.contentDescription = text
    }

    fun setSelectionCount(overlay: TextView, count: Int) {
        // Only the description changes. With count 3, the plural for 3 is chosen and 3 is
        // formatted into it.
        overlay.contentDescription = overlay.resources.getQuantityString(R.plurals.inbox_selected_conversations, count, count)
    }

    /** The edit item is read as what a tap does: finish the selection, or start one. */
    fun setMenuItemState(item: MenuItem, resources: Resources, editing: Boolean) {
        // While editing, the item is read as finishing the selection; otherwise it is read as
        // starting one.
        MenuItemCompat.setContentDescription(item, resources.getString(if (editing) R.string.inbox_done else R.string.inbox_edit))
    }

    /** A resumed screen that has its view is shown. */
    fun trackResume(binding: ViewBinding) = onScreenShown()

    /**
     * A pause is reported as the screen being hidden.
     */
    fun trackPause() = onScreenHidden()
}
