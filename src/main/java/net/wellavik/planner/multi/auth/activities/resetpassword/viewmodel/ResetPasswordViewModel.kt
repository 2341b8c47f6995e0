/*
 * Checks an email address, runs the password-recovery use case off the main thread, and publishes
 * each stage as a ViewState through LiveData: Loading, then Content or Error. The schedulers and
 * the disposables that hold the request come from the delegated RxSubscriptionManager, and they
 * are disposed when the view model is cleared.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPasswordUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordResult
import net.wellavik.planner.multi.auth.activities.resetpassword.model.ResetPasswordErrors

class ResetPasswordViewModel(
    private val recoverPassUseCase: RecoverPasswordUseCase
) : ViewModel(),
    ResetPasswordViewModelContract,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun requestPasswordReset(email: String) {
        // A badly formed address never reaches the use case, so no Loading state is shown for it.
        if (email.isValidEmail()) {
            viewState.postValue(ViewState.Loading)

            recoverPassUseCase
                .recoverPassword(email)
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .subscribeOn(ioScheduler)
                .map {
                    // A Failure keeps its own error, and a Success carries the email that was
                    // requested, not anything returned by the use case.
                    when (it) {
                        is Failure ->
                            ViewState.Error(it.error)

                        is Success ->
                            ViewState.Content(ResetPasswordResult.Success(email))
                    }
                }
                .observeOn(mainScheduler)
                .subscribe {
                    // A direct set is allowed here because observeOn moved delivery to the main
                    // scheduler, while Loading above is posted since the caller's thread is
                    // unknown.
                    viewState.value = it
                }
                .addTo(disposables)
        } else {
            // Set at once with no posting, so this branch expects to be called on the main thread.
            viewState.value = ViewState.Error(ResetPasswordErrors.EmailNotFoundError())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels a request still in flight, so its result can't write to viewState
        // after the view model is gone.
        disposables.dispose()
    }
}
