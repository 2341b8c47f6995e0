/*
 * Base view model for forms that add, rename or delete one named entity. Subclasses supply only
 * the three requests; the public actions pass them to run, which saves a closure for retry, posts
 * Loading and then maps the reply to an EntityEvent or an Error on the single state LiveData.
 * Subscriptions go into the delegated disposables and are cleared in onCleared.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.ui.views.basicinputform.BasicInputViewModel
import net.wellavik.planner.ui.views.basicinputform.EntityEvent

/**
 * A basic input form that adds, renames and deletes one named thing (a group, a list, a menu).
 * Each request posts Loading, then the entity event or the error; retry repeats the last request.
 */
abstract class EntityFormViewModel : ViewModel(), BasicInputViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    private val state = MutableLiveData<Event<ViewState>>()
    /**
     * Null until the first action, so onRetry before then does nothing; every run replaces it.
     */
    private var lastRequest: (() -> Unit)? = null

    /** Adds one named [name]; the result is the new id. */
    protected abstract fun add(name: String): Single<Result<Int, ErrorResponse>>
    protected abstract fun update(id: Int, name: String): Single<Result<Int, ErrorResponse>>
    protected abstract fun remove(id: Int): Single<Result<Boolean, ErrorResponse>>

    override fun getViewStateLiveData(): LiveData<Event<ViewState>> = state

    override fun saveInputText(entityName: String) = run({ add(entityName) }) { EntityEvent.EntityAdded(it, entityName) }

    /**
     * The posted event uses the id and name passed in; the id the request returns is not used.
     */
    override fun updateEntity(entityId: Int, updatedName: String) =
        run({ update(entityId, updatedName) }) { EntityEvent.EntityUpdated(entityId, updatedName) }

    /**
     * Any Success posts EntityRemoved, whatever Boolean it carries.
     */
    override fun removeEntity(entityId: Int) = run({ remove(entityId) }) { EntityEvent.EntityRemoved(entityId) }

    override fun onRetry() {
        lastRequest?.invoke()
    }

    /**
     * The public modifier widens ViewModel's protected onCleared; clearing the disposables drops a
     * pending reply, so no state is posted after that.
     */
    public override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /** The id of what a request returns, for the add and rename results. */
    protected fun <T> Single<Result<T, ErrorResponse>>.id(of: (T) -> Int): Single<Result<Int, ErrorResponse>> = map { result ->
        when (result) {
            is Success -> Success(of(result.value))
            is Failure -> result
        }
    }

    private fun <T> run(request: () -> Single<Result<T, ErrorResponse>>, event: (T) -> EntityEvent) {
        // The closure keeps the request factory, so a retry calls it again and builds a fresh
        // Single rather than resubscribing to the old one.
        lastRequest = { run(request, event) }
        // setValue requires the main thread, so these actions must be called from it; Loading is
        // sent as Content so the view reads it along with the other entity events.
        state.value = Event(ViewState.Content(EntityEvent.Loading))
        request()
            .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                state.value = Event(
                    when (result) {
                        is Success -> ViewState.Content(event(result.value))
                        is Failure -> ViewState.Error(result.error)
                    }
                )
            }
            .addTo(disposables)
    }
}
