/*
 * Checks guest email input, sends it through AddGuestEmailUseCase, and reports progress to the UI
 * through one LiveData of one-shot Event-wrapped ViewStates. Each update emits Loading first, then
 * either EntityUpdated or an error once the use case's result arrives on the main scheduler. The
 * latest update call is stored so that onRetry can run it again. Adding and removing emails are
 * not supported and throw.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.addguestemail.AddGuestEmailError
import net.wellavik.core.domain.guest.usecases.addguestemail.AddGuestEmailUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import net.wellavik.planner.ui.views.basicinputform.FormError

internal class GuestEmailViewModel(
    private val addGuestEmailUseCase: AddGuestEmailUseCase
) : ViewModel(), EmailEntryHandler, RxSubscriptionManager by RxSubscriptionManagerImpl() {
    /**
     * Created on first access; every emission is wrapped in Event.
     */
    private val state by lazy { MutableLiveData<Event<ViewState>>() }
    /**
     * Stays null until the first updateEntity call, so onRetry does nothing before then.
     */
    private var retryAction: (() -> Unit)? = null

    override fun getViewStateLiveData(): MutableLiveData<Event<ViewState>> = state
    override fun isValidInput(entityName: String): Boolean =
        super.isValidInput(entityName) && Patterns.EMAIL_ADDRESS.matcher(entityName).matches()

    override fun updateEntity(id: Int, entityName: String) {
        retryAction = { updateEntity(id, entityName) }
        emitInitial()
        // Errors thrown by the use case become Failure values, so the subscriber handles both
        // outcomes in one place.
        addGuestEmailUseCase.execute(id, entityName)
            .onErrorResumeNext { exception ->
                Single.just(Failure(ErrorResponse.Unexpected(exception)))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe {
                when (it) {
                    is Success -> emitContent(EntityEvent.EntityUpdated(id, entityName))
                    is Failure -> emitError(mapToInputError(it.error))
                }
            }
            .addTo(disposables)
    }

    /**
     * An invalid-email reply from the server is shown as a form ServerError; every other error
     * passes through unchanged.
     */
    private fun mapToInputError(error: ErrorResponse): ErrorResponse =
        when {
            error is AddGuestEmailError.InvalidEmailError -> FormError.ServerError()
            else -> error
        }

    override fun removeEntity(entityId: Int) {
        throw IllegalAccessError("Cannot remove a RSVP guest email")
    }

    override fun onRetry() {
        retryAction?.invoke()
    }

    private fun emitInitial() {
        state.value = Event(ViewState.Content(EntityEvent.Loading))
    }

    private fun emitError(error: Throwable) {
        state.value = Event(ViewState.Error(error))
    }

    private fun emitContent(entityEvent: Any) {
        state.value = Event(ViewState.Content(entityEvent))
    }

    override fun saveInputText(entityName: String) {
        throw IllegalAccessError("Cannot add a RSVP guest email")
    }

    public override fun onCleared() {
        super.onCleared()
        // Disposing pending subscriptions stops results from being posted after the ViewModel is
        // gone.
        disposables.clear()
    }
}
