/*
 * Declares how Koin builds each guest-list view model and the guests adapter. Constructor
 * dependencies are resolved by type with get(), so each needed type must be defined in some loaded
 * module, or creation fails at runtime when the screen asks for it. Values in parentheses are
 * runtime parameters that the screen passes with parametersOf, matched by position, so their order
 * and types must match the definition; a wrong type fails with ClassCastException. viewModel
 * instances live as long as their owner, while factory makes a new instance at each injection.
 */
package net.wellavik.planner.multi.guestlist.presentation.di

import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.groupform.GroupFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform.ListFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform.MenuFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel.EventAnalyticsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel.EventDetailViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists.GuestListViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals.MealsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.HomeViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.importcontacts.ImportContactsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel.GuestFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestSeatingSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.viewmodel.MoveTableViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.viewmodel.PendingGuestsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.RsvpEditOnlineInvitationsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel.RsvpInvitationPreviewViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.RsvpRequestMessageViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.viewmodel.RsvpWebsiteViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.GuestEmailViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.viewmodel.SendLinkViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The guest list's screens: their view models (over the use cases of guestModule) and the guests
 * adapter. Screen arguments come as Koin parameters: the event, the guest, the selected guests.
 */
fun guestListModule() = module {
    // A new adapter per injection; the first constructor argument is always null here, and
    // headersEnabled comes from the caller.
    factory { (headersEnabled: Boolean) -> GuestAdapter(null, headersEnabled) }

    viewModel { HomeViewModel(get(), get(), get(), get(), get()) }
    // Twelve dependencies after the event id; adding one to the constructor needs another get()
    // here.
    viewModel { (eventId: Int) ->
        EventDetailViewModel(eventId, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // The event id is nullable here, unlike on the detail screen, so callers may pass null.
    viewModel { (eventId: Int?) -> EventAnalyticsViewModel(eventId, get(), get(), get()) }
    viewModel { (eventId: Int?) -> EventFormViewModel(eventId, get(), get(), get(), get(), get(), get()) }
    viewModel { (eventId: Int) -> GuestListViewModel(eventId, get(), get()) }
    viewModel { (eventId: Int) -> MealsViewModel(eventId, get(), get()) }
    viewModel { GroupFormViewModel(get(), get(), get()) }
    viewModel { (eventId: Int) -> ListFormViewModel(eventId, get(), get(), get()) }
    viewModel { (eventId: Int) -> MenuFormViewModel(eventId, get(), get(), get()) }
    // Three nullable ids, destructured in this order, so the call must be parametersOf(guestId,
    // parentId, eventId); since all three are Int?, swapping two passes the wrong id without any
    // error.
    viewModel { (guestId: Int?, parentId: Int?, eventId: Int?) -> GuestFormViewModel(guestId, parentId, eventId, get(), get()) }
    viewModel { (source: GuestSeatingSource) -> MoveTableViewModelImpl(source, get()) }
    // The refresh callback is a parameter, so each screen supplies its own lambda.
    viewModel { (onRefresh: () -> Unit) -> PendingGuestsViewModelImpl(onRefresh, get(), get(), get(), get()) }
    viewModel { RsvpEditOnlineInvitationsViewModel(get(), get(), get()) }
    // Two parameters: a nullable template id first, then the SendInvitationInput.
    viewModel { (templateId: Int?, input: SendInvitationInput) -> RsvpInvitationPreviewViewModel(templateId, input, get(), get()) }
    viewModel { RsvpWebsiteViewModel(get()) }
    // A nullable preselected id is the only parameter; the rest comes from get().
    viewModel { (preselectedId: Int?) -> RsvpRequestViewModelImpl(preselectedId, get()) }
    viewModel { GuestEmailViewModel(get()) }
    viewModel { RsvpRequestMessageViewModel(get(), get(), get(), get(), get()) }
    viewModel { SendLinkViewModel(get(), get()) }
    // Takes a nullable event id, like the analytics and event-form screens.
    viewModel { (eventId: Int?) -> ImportContactsViewModel(eventId, get()) }
}
