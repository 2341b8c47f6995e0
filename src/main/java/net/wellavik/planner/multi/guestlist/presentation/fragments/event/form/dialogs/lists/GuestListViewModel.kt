/*
 * Loads one event's guest lists and deletes them, publishing every step as a ViewState through a
 * LiveData. Both operations post Loading first, run their use case on the I/O scheduler and write
 * the outcome on the main scheduler. Every stream error is turned into a Failure, so the
 * subscriber always receives a result. A successful delete sets needsReload and chains into
 * loadLists, so the view shows Loading twice and then Content or Error. Each subscription is added
 * to the shared disposables.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.deletelist.DeleteList
import net.wellavik.core.domain.guest.usecases.deletelist.DeleteListError
import net.wellavik.core.domain.guest.usecases.getlistoflists.GetListOfListsError
import net.wellavik.core.domain.guest.usecases.getlistoflists.GetListOfListsUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingItems
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingsErrors

internal class GuestListViewModel(
    private val eventId: Int,
    private val getListOfListsUC: GetListOfListsUseCase,
    private val deleteListUC: DeleteList
) : ViewModel(),
    GuestListDialogContract,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Starts true and is set to true again after each successful delete; no code here sets it back
     * to false.
     */
    override var needsReload: Boolean = true

    override val stateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun loadLists() {
        stateLiveData.postValue(ViewState.Loading)
        getListOfListsUC
            .fetchLists(eventId, GuestList::class)
            // Stream errors become a failed result instead of an error event
            .onErrorResumeNext { exception: Throwable ->
                Single.just(
                    Failure(
                        ErrorResponse.Unexpected(exception)
                    )
                )
            }
            .subscribeOn(ioScheduler)
            .map {
                // This mapping sits before observeOn, so Failure and Success become view states
                // before the switch to the main scheduler; Success rows become Content, and
                // failures pass through mapErrorForView.
                when (it) {
                    is Failure -> ViewState.Error(
                        mapErrorForView(it.error)
                    )
                    is Success -> ViewState.Content(
                        mapListsToItems(it.value)
                    )
                }
            }
            .observeOn(mainScheduler)
            .subscribe { stateLiveData.value = it }
            .addTo(disposables)
    }

    override fun deleteList(listId: Int) {
        stateLiveData.postValue(ViewState.Loading)
        deleteListUC
            .invoke(eventId, listId)
            // Stream errors become a failed result instead of an error event
            .onErrorResumeNext { exception: Throwable ->
                Single.just(
                    Failure(
                        ErrorResponse.Unexpected(exception)
                    )
                )
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe {
                // A failed delete shows only the error and does not reload the lists; a later
                // onRetry reloads the lists rather than repeating the delete.
                when (it) {
                    is Failure -> stateLiveData.value = ViewState.Error(
                        mapErrorForView(
                            it.error
                        )
                    )
                    is Success -> {
                        needsReload = true
                        loadLists()
                    }
                }
            }.addTo(disposables)
    }

    override fun onRetry() {
        loadLists()
    }

    /**
     * Keeps only id and name, in the order the use case returns them; an empty list gives empty
     * Content, not an error.
     */
    private fun mapListsToItems(list: List<GuestList>): List<SettingItems.Item> =
        list.map {
            SettingItems.Item(
                id = it.id,
                name = it.name
            )
        }

    /**
     * Only the NotFound cases of load and delete are translated; anything else, such as the
     * Unexpected that wraps a thrown exception, reaches the view unchanged.
     */
    private fun mapErrorForView(error: ErrorResponse): ErrorResponse =
        when (error) {
            is GetListOfListsError.NotFound -> SettingsErrors.ListLoadError
            is DeleteListError.NotFound -> SettingsErrors.DeleteError
            else -> error
        }
}
