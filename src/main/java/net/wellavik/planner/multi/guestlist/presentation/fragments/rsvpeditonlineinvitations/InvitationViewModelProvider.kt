/*
 * Supplier that creates or fetches the RSVP online invitations view model through Koin for a
 * fragment owner.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.RsvpEditOnlineInvitationsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class InvitationViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * The owner is cast to Fragment, so any other LifecycleOwner throws ClassCastException. The
     * view model is tied to that fragment, and the result is widened to ViewModel.
     */
    override fun invoke(): ViewModel =
        (owner as Fragment).getViewModel<RsvpEditOnlineInvitationsViewModel>(qualifier, parameters = parameters)
}
