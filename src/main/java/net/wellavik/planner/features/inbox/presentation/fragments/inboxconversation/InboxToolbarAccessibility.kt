package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.accessibility.extensions.announceAccessibilityTitle
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.accessibility.extensions.setAccessibilityProps
import net.wellavik.planner.features.inbox.R

/**
 * Provides TalkBack / accessibility helpers for the inbox conversation toolbar.
 */
interface InboxToolbarAccessibility {

    /**
     * Applies the accessibility title of [toolbar].
     *
     * @param toolbar The [MaterialToolbar] whose accessibility props should be updated.
     * @param title   The text to expose as the toolbar description.
     */
    fun playAccessibilityTitleForm(toolbar: MaterialToolbar, title: String? = null)

    /**
     * Sets the toolbar content description from [title] and announces it.
     * When accessibility services are enabled, also updates the toolbar's accessibility properties.
     *
     * @param title The title string to set as contentDescription. If null, existing value is preserved.
     */
    fun MaterialToolbar.applyAccessibilityTitle(title: String?) {
        // Only a non-null title replaces contentDescription and triggers the announcement. A null
        // title keeps the current description and announces nothing.
        title?.let {
            // The title goes through the accessibility_title_format resource instead of being used
            // raw, so the spoken text follows the localized format.
            contentDescription = resources.getString(
                R.string.accessibility_title_format,
                it
            )
            // Runs after the assignment, so the new description is already in place when it runs.
            announceAccessibilityTitle()
        }
        // Heading props do not depend on the title and are applied even when title is null, but
        // only while accessibility services are enabled.
        if (context.isAccessibilityEnabled()) {
            setAccessibilityProps(isHeading = true, isClickable = false)
        }
    }

    /**
     * Applies accessibility labels to the toolbar menu items so TalkBack can announce them.
     */
    fun Toolbar.applyMenuAccessibilityLabels() {
        // A toolbar without a menu has nothing to label.
        val menu = this.menu ?: return
        with(menu) {
            // Each id is optional. Items missing from the inflated menu are skipped and do not
            // fail.
            findItem(R.id.call)?.let {
                MenuItemCompat.c(it, resources.getString(R.string.accessibility_call))
            }
            findItem(R.id.vendor_profile)?.let {
                MenuItemCompat.c(it, resources.getString(R.string.accessibility_vendor_profile))
            }
            findItem(R.id.mark_as_unread)?.let {
                MenuItemCompat.c(it, resources.getString(R.string.accessibility_mark_as_unread))
            }
            findItem(R.id.archive)?.let {
                MenuItemCompat.c(it, resources.getString(R.string.accessibility_archive))
            }
            findItem(R.id.remove)?.let {
                MenuItemCompat.c(it, resources.getString(R.string.accessibility_remove))
            }
        }
    }
}
