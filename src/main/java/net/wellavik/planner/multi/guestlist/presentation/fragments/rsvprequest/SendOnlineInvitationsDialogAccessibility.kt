/*
 * Controls which parts of the send-online-invitations screen accessibility services can reach,
 * given a nullable binding and lifecycle scope supplied by the implementer.
 * prepareForAccessibility swaps between the empty view and the filter, chips, message and contact
 * list, while prepareAccessibility hides the whole root briefly before revealing it.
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
import net.wellavik.planner.multi.guestlist.databinding.FragmentRsvpRequestBinding
import java.util.concurrent.TimeUnit

@Suppress("detekt.MagicNumber")
interface SendOnlineInvitationsDialogAccessibility {
    val lifecycleScope: LifecycleCoroutineScope

    val accessibilityViews: List<View>
        get() = viewBinding?.let {
            listOf(
                it.etFilter,
                it.cgSelectedGuestChip,
                it.tvMessage,
                it.rvContacts,
                it.emptyView.root
            )
        }.orEmpty()

    val viewBinding: FragmentRsvpRequestBinding?

    fun prepareForAccessibility(enabled: Boolean) {
        val binding = viewBinding ?: return

        accessibilityViews.forEach { view ->
            view.setAccessibilityHidden(enabled)
        }

        // Runs after the loop so the empty view ends up in the opposite state to the other views.
        binding.emptyView.root.setAccessibilityHidden(!enabled)

        if (enabled) binding.etFilter.clearInputFocus() else binding.etFilter.requestInputFocus()

        // Moves accessibility focus once the layout has settled.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(2))
            // Focus goes to whichever area the code above left visible.
            if (enabled) binding.emptyView.tvEmptyTitle.requestAccessibilityFocus()
            else binding.tvMessage.requestAccessibilityFocus()
        }
    }

    /**
     * Keeps the whole screen hidden for two seconds, then reveals it and focuses tvMessage; if
     * lifecycleScope is cancelled first, the root stays hidden.
     */
    fun FragmentRsvpRequestBinding.prepareAccessibility() {
        val rootView = root
        rootView.setAccessibilityHidden(true)
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(2))
            rootView.setAccessibilityHidden(false)
            tvMessage.requestAccessibilityFocus()
        }
    }
}
