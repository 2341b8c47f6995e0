/*
 * Switches a request-RSVP dialog between its normal list views and its empty view for
 * accessibility services, using a nullable view binding supplied by the implementer.
 * prepareForAccessibility hides one group and shows the other, moves input focus, and after a
 * delay moves accessibility focus to the newly visible area.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.clearInputFocus
import net.wellavik.libraries.accessibility.extensions.requestAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.requestInputFocus
import net.wellavik.libraries.accessibility.extensions.setAccessibilityHidden
import net.wellavik.planner.multi.guestlist.databinding.RequestRsvpDialogBinding
import java.util.concurrent.TimeUnit

@Suppress("detekt.MagicNumber")
interface RequestRSVPDialogAccessibility {
    val coroutineScope: LifecycleCoroutineScope

    /**
     * Empty when viewBinding is null, so the loops below do nothing before the views exist.
     */
    val accessibilityViews: List<View>
        get() = viewBinding?.let {
            listOf(
                it.searchView,
                it.chipGroup,
                it.selectionHint,
                it.recyclerView,
                it.emptyView.root
            )
        }.orEmpty()

    val viewBinding: RequestRsvpDialogBinding?

    fun enableAccessibilityViews() {
        accessibilityViews.forEach { view ->
            view.setAccessibilityHidden(false)
        }
    }

    fun hideAccessibilityViews() {
        accessibilityViews.forEach { view ->
            view.setAccessibilityHidden(true)
        }
    }

    /**
     * With enabled true, the search, chips, hint and list are hidden and the empty view is shown;
     * false reverses both.
     */
    fun prepareForAccessibility(enabled: Boolean) {
        val binding = viewBinding ?: return

        accessibilityViews.forEach { view ->
            view.setAccessibilityHidden(enabled)
        }

        // Must follow the loop, which has just given the empty view the same hidden state as the
        // other views.
        binding.emptyView.root.setAccessibilityHidden(!enabled)

        if (enabled) binding.searchView.clearInputFocus() else binding.searchView.requestInputFocus()

        // Moves accessibility focus once the layout has settled.
        coroutineScope.launch(Dispatchers.Main) {
            // Waits 2000 ms on coroutineScope, so destroying the lifecycle before then skips the
            // focus move.
            delay(TimeUnit.SECONDS.toMillis(2))
            if (enabled) binding.emptyView.tvEmptyTitle.requestAccessibilityFocus()
            else binding.selectionHint.requestAccessibilityFocus()
        }
    }
}
