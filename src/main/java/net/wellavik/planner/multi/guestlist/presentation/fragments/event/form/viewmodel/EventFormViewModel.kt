/*
 * Drives a form that loads, creates, edits or deletes one event, with eventId choosing the mode:
 * non-null loads, edits and deletes that event, while null shows a blank form and creates one.
 * Each request posts Loading to the shared viewState and runs a use case Single on ioScheduler.
 * Stream errors become Failure with ErrorResponse.Unexpected, so the Single always emits a value.
 * That value is mapped to ViewState.Content or ViewState.Error and set on mainScheduler. Every
 * subscription goes into the same disposables container that formModel receives, and viewState's
 * current value is the guard that makes new requests return early.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.domain.guest.usecases.addeventsetting.AddEventSettingError
import net.wellavik.core.domain.guest.usecases.addeventsetting.AddEventSettingUseCase
import net.wellavik.core.domain.guest.usecases.deleteevent.DeleteEventError
import net.wellavik.core.domain.guest.usecases.deleteevent.DeleteEventUseCase
import net.wellavik.core.domain.guest.usecases.editeventsetting.EditEventSettingUseCase
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoUseCase
import net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo.GetEventSettingFormTrackingInfoUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormError
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormTrackingInfo

class EventFormViewModel(
    private val eventId: Int?,
    private val getEventFormUC: GetEventSettingFormInfoUseCase,
    private val addEventUC: AddEventSettingUseCase,
    private val editEventUC: EditEventSettingUseCase,
    private val deleteEventUC: DeleteEventUseCase,
    private val getEventSettingFormTrackingInfoUC: GetEventSettingFormTrackingInfoUseCase,
    private val analyticsUtils: TrackingApi
) : ViewModel(), EventFormActions, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Created on first access with no value, so isLoading is false until a request posts Loading.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    /**
     * Gets the same disposables container that the streams in this class add to.
     */
    override val formModel: EventFormModel by lazy {
        EventFormModel(
            disposables = disposables
        )
    }

    // The page view is tracked only once per view model
    private var shouldTrackPageView: Boolean = true

    override fun getDetail() {
        // Returns early when viewState's current value is Loading.
        if (isLoading()) return
        if (eventId != null) {
            viewState.postValue(ViewState.Loading)
            // The use case is told the result type by class, and its Success value carries both
            // the form data and trackingInfo.
            getEventFormUC.getEventSettingFormInfo(eventId, EventFormInfo::class)
                .onErrorResumeNext { throwable: Throwable ->
                    Single.just(
                        Failure(
                            error = ErrorResponse.Unexpected(
                                cause = throwable
                            )
                        )
                    )
                }
                .subscribeOn(this.ioScheduler)
                .doOnSuccess { data ->
                    if (data is Success && shouldTrackPageView) {
                        // Runs before the map, so tracking happens even if mapping or delivery to
                        // the main thread never completes.
                        analyticsUtils.trackInWebView(data.value.trackingInfo.javascript)
                        shouldTrackPageView = false
                    }
                }
                .map { result ->
                    when (result) {
                        is Failure -> {
                            // mapErrorResponse converts delete and add failures to form-specific
                            // errors and passes all others through unchanged.
                            ViewState.Error(
                                error = mapErrorResponse(result.error)
                            )
                        }
                        is Success -> {
                            ViewState.Content(
                                value = EventFormState.EventFormLoadedState(eventForm = result.value)
                            )
                        }
                    }
                }
                .observeOn(this.mainScheduler)
                .subscribe { data ->
                    viewState.value = data
                }.addTo(disposables)
        } else {
            // New event: show an empty form with default settings
            trackPageView()
            // The default form has a true flag, no value and an empty string for the event info,
            // both settings true, and empty tracking data.
            viewState.postValue(
                ViewState.Content(
                    value = EventFormState.EventFormLoadedState(
                        eventForm = EventFormInfo(
                            EventFormInfo.EventInfo(true, null, ""),
                            EventFormInfo.Settings(true, true),
                            NativeDataTracking()
                        )
                    )
                )
            )
        }
    }

    /**
     * Fetches tracking info only for the new-event path. Failure results are ignored and subscribe
     * has no handlers, because errors were already turned into values.
     */
    private fun trackPageView() {
        getEventSettingFormTrackingInfoUC.fetchTrackingInfo(EventFormTrackingInfo::class)
            .onErrorResumeNext { throwable: Throwable ->
                Single.just(
                    Failure(
                        error = ErrorResponse.Unexpected(
                            cause = throwable
                        )
                    )
                )
            }
            .subscribeOn(this.ioScheduler)
            .doOnSuccess { data ->
                if (data is Success && shouldTrackPageView) {
                    analyticsUtils.trackInWebView(data.value.trackingInfo.javascript)
                    shouldTrackPageView = false
                }
            }
            .observeOn(this.mainScheduler)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Validation runs before the loading guard, so a short name is reported as an error even while
     * another request is running.
     */
    override fun save(name: String, isShared: Boolean, shouldDuplicate: Boolean) {
        try {
            validateName(name)
            if (isLoading()) return
            viewState.postValue(ViewState.Loading)
            // A non-null eventId edits that event, and null adds a new one. Both branches give a
            // Single that never errors, which the shared chain below then handles.
            val action = if (eventId != null) {
                editEventUC(
                    eventId = eventId,
                    eventName = name,
                    sharedGuests = isShared,
                    duplicateSubgroups = shouldDuplicate
                )
                    .onErrorResumeNext { throwable: Throwable ->
                        Single.just(
                            Failure(
                                error = ErrorResponse.Unexpected(
                                    cause = throwable
                                )
                            )
                        )
                    }
            } else {
                addEventUC(
                    title = name,
                    sharedGuests = isShared,
                    duplicateSubgroups = shouldDuplicate
                )
                    .onErrorResumeNext { throwable: Throwable ->
                        Single.just(
                            Failure(
                                error = ErrorResponse.Unexpected(
                                    cause = throwable
                                )
                            )
                        )
                    }
            }
            action.subscribeOn(this.ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> {
                            ViewState.Error(
                                error = mapErrorResponse(result.error)
                            )
                        }
                        is Success -> {
                            // The same eventId check picks the success state: updated for an edit,
                            // created for an add.
                            if (eventId != null) {
                                ViewState.Content(EventFormState.EventUpdatedState)
                            } else {
                                // The add use case's Success value is read as the id of the new
                                // event.
                                ViewState.Content(
                                    EventFormState.EventCreatedState(
                                        newId = result.value as Int
                                    )
                                )
                            }
                        }
                    }
                }
                .observeOn(this.mainScheduler)
                .subscribe { data ->
                    viewState.value = data
                }.addTo(disposables)
        } catch (error: ErrorResponse) {
            viewState.postValue(
                ViewState.Error(
                    error = mapErrorResponse(error)
                )
            )
        }
    }

    /**
     * Does nothing, and posts no state, when there is no eventId, because a new event has nothing
     * to delete.
     */
    override fun deleteEvent() {
        if (eventId != null) {
            if (isLoading()) return
            viewState.postValue(ViewState.Loading)
            deleteEventUC(eventId = eventId)
                .onErrorResumeNext { throwable: Throwable ->
                    Single.just(
                        Failure(
                            error = ErrorResponse.Unexpected(
                                cause = throwable
                            )
                        )
                    )
                }
                .subscribeOn(this.ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> {
                            ViewState.Error(
                                error = mapErrorResponse(result.error)
                            )
                        }
                        is Success -> {
                            // Success carries no data for a delete, and only the deleted state is
                            // emitted.
                            ViewState.Content(EventFormState.EventDeletedState)
                        }
                    }
                }
                .observeOn(this.mainScheduler)
                .subscribe { data ->
                    viewState.value = data
                }.addTo(disposables)
        }
    }

    /**
     * Reruns getDetail, so for a new event it posts the blank form again and fetches tracking info
     * again, but shouldTrackPageView keeps the page view from being sent twice.
     */
    override fun refresh() {
        getDetail()
    }

    private fun validateName(name: String) {
        // Counts characters only. "ab" (2) fails, while "abc" (3) passes, and so does "   " (3
        // spaces) because the name is not trimmed.
        if (name.length < 3) throw EventFormError.EventFormNameError()
    }

    /**
     * Only AddEventSettingFailure and DeleteEventError.NotFoundError are wrapped. Edit and load
     * failures, Unexpected errors and name errors are returned as they are.
     */
    private fun mapErrorResponse(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is AddEventSettingError.AddEventSettingFailure -> {
                EventFormError.AddEventFormError(error)
            }
            is DeleteEventError.NotFoundError -> {
                EventFormError.DeleteEventFormError(error)
            }
            else -> {
                error
            }
        }
    }

    private fun isLoading(): Boolean {
        // Reads value, not pending posted values. A postValue(Loading) that has not been
        // dispatched yet is not seen here.
        return viewState.value is ViewState.Loading
    }
}
