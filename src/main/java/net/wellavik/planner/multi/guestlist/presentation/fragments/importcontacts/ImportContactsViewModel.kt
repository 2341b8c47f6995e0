/*
 * Sends the chosen contacts, with the optional event id given at construction, to the import use
 * case and posts the outcome into viewState, which the import dialog observes. Its subscriptions
 * are cleared when the view model is.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.importcontacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestUseCaseContract
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.request

/** Imports the phone's contacts chosen as guests, into [eventId] when one is given. */
class ImportContactsViewModel(
    private val eventId: Int?,
    private val importGuestUC: ImportGuestUseCaseContract
) : ViewModel(), RxSubscriptionManager by RxSubscriptionManagerImpl() {

    val viewState = MutableLiveData<ViewState>()

    /**
     * The result is posted unchanged, and a null event id is passed on as it is.
     */
    fun importContacts(contacts: List<ImportGuestInput.ContactInfo>) =
        request(importGuestUC(ImportGuestInput(contacts, eventId)), viewState) { it }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
