package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestSuggestion

/** The guest form (add or edit a guest) as its items see it. */
interface GuestFormContract {

    /** Subscriptions that live no longer than the form's view model; disposing one ends it sooner. */
    interface DisposableManager {
        fun <T : Any> subscribeTo(source: Observable<T>, onSuccess: (T) -> Unit): Disposable
    }

    /** The guest being edited. */
    class GuestForm(val guest: BehaviorSubject<FormInfoGuestEditable> = BehaviorSubject.create())

    /** The name field: whether typing searches for suggestions, and its errors. */
    class NameFieldState(var searchEnabled: Boolean? = null, val errors: PublishSubject<ErrorResponse> = PublishSubject.create())

    interface GuestFormViewModel {
        val guestForm: GuestForm
        val nameFieldState: NameFieldState
        val disposableManager: DisposableManager
        val nameSearch: PublishSubject<String>
        val onGroupClick: PublishSubject<String>
        val onAgeRangeClick: PublishSubject<String>
        val onGenderClick: PublishSubject<String>
        val onNotesClick: PublishSubject<String>
        val onNotesChanged: PublishSubject<String>
        val group: Observable<String>
        val ageRange: Observable<String>
        val genderRange: Observable<String>
        val clearSuggestionList: Observable<Unit>
        val receivedSuggestionList: Observable<List<FormInfoGuestSuggestion>>
    }
}
