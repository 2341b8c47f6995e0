/*
 * Fetches one event's menus and deletes single menus, exposing Loading, Content and Error states
 * through a LiveData. Each call posts Loading, runs its use case on the I/O scheduler and sets the
 * result on the main scheduler. Thrown errors are wrapped as Failure(Unexpected), so the
 * subscriber handles only results. After a successful delete, needsReload is set and loadMenus
 * runs again, so the shown rows come from a fresh fetch rather than a local removal. All
 * subscriptions go into the shared disposables.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.deletemenu.DeleteMenu
import net.wellavik.core.domain.guest.usecases.deletemenu.DeleteMenuError
import net.wellavik.core.domain.guest.usecases.getmenulist.GetMenuListError
import net.wellavik.core.domain.guest.usecases.getmenulist.GetMenuListUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingItems
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingsErrors

internal class MealsViewModel(
    private val eventId: Int,
    private val getMenuListUC: GetMenuListUseCase,
    private val deleteMenuUC: DeleteMenu
) : ViewModel(),
    MealsDialogContract,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Starts false and turns true only after a successful delete; nothing here resets it.
     */
    override var needsReload: Boolean = false

    override val stateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun loadMenus() {
        // postValue queues Loading for the main thread, while results are later set directly
        // through value on the main scheduler.
        stateLiveData.postValue(ViewState.Loading)
        getMenuListUC
            .fetchMenuItems(eventId, GuestMenu::class)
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
                // The when covers only Failure and Success; the mapping runs before observeOn, and
                // an empty menu list still yields Content.
                when (it) {
                    is Failure -> ViewState.Error(
                        mapErrorForView(it.error)
                    )
                    is Success -> ViewState.Content(
                        mapMenusToItems(it.value)
                    )
                }
            }
            .observeOn(mainScheduler)
            .subscribe { stateLiveData.value = it }
            .addTo(disposables)
    }

    override fun deleteMenu(menuId: Int) {
        stateLiveData.postValue(ViewState.Loading)
        deleteMenuUC
            .invoke(eventId, menuId)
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
                // On Failure the error replaces the current content and no reload happens; a later
                // onRetry reloads the menus and does not retry the delete.
                when (it) {
                    is Failure -> stateLiveData.value = ViewState.Error(
                        mapErrorForView(
                            it.error
                        )
                    )
                    is Success -> {
                        needsReload = true
                        loadMenus()
                    }
                }
            }.addTo(disposables)
    }

    override fun onRetry() {
        loadMenus()
    }

    /**
     * Example: a GuestMenu with id 4 and name Vegan becomes Item(id = 4, name = Vegan); any other
     * fields are dropped.
     */
    private fun mapMenusToItems(list: List<GuestMenu>): List<SettingItems.Item> =
        list.map {
            SettingItems.Item(
                id = it.id,
                name = it.name
            )
        }

    /**
     * Only a load's NotFound and a delete's BadRequest map to settings errors; other errors are
     * returned as they are.
     */
    private fun mapErrorForView(error: ErrorResponse): ErrorResponse =
        when (error) {
            is GetMenuListError.NotFound -> SettingsErrors.ListLoadError
            is DeleteMenuError.BadRequest -> SettingsErrors.DeleteError
            else -> error
        }
}
