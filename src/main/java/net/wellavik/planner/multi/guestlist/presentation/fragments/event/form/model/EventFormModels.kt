/*
 * Holds the event form's types: its error cases, the add and delete ones able to carry the failing
 * cause; the states shown after a load, save or delete; the page-tracking wrapper; and the mutable
 * values being edited.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model

import io.reactivex.disposables.CompositeDisposable
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo

/** The event form's errors: a name too short, or a failed add or delete. */
sealed class EventFormError(cause: Throwable? = null) : ErrorResponse(cause) {
    class EventFormNameError : EventFormError()
    class AddEventFormError(cause: Throwable? = null) : EventFormError(cause)
    class DeleteEventFormError(cause: Throwable? = null) : EventFormError(cause)
}

/** What the event form shows: the loaded form, or the outcome of a save or a delete. */
sealed class EventFormState {
    class EventFormLoadedState(val eventForm: EventFormInfo) : EventFormState()
    object EventUpdatedState : EventFormState()
    /**
     * Carries the id of the event just created.
     */
    class EventCreatedState(val newId: Int) : EventFormState()
    object EventDeletedState : EventFormState()
}

/** The new-event form's page tracking. */
data class EventFormTrackingInfo(val trackingInfo: NativeDataTracking = NativeDataTracking())

/**
 * The form's values as the user edits them: the name and the two settings. [disposables] is the
 * view model's container, for subscriptions the form makes.
 */
class EventFormModel(val disposables: CompositeDisposable) {
    /**
     * Start values: an empty name and both settings on.
     */
    var name: String = ""
    var isShared: Boolean = true
    var shouldDuplicate: Boolean = true
}
