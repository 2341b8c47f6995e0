/*
 * Moves the selected guests to one table and reports progress through a view-state stream.
 * selectTable or clearSelection set the target, and getTables derives free seats per table to
 * split tables into usable and too-small ones. save runs the use case on the io scheduler and
 * posts the outcome on the main one. onCleared disposes the subscriptions.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.moveguesttotable.MoveGuestToTableError
import net.wellavik.core.domain.guest.usecases.moveguesttotable.MoveGuestToTableUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestSeatingSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.MoveTableError

open class MoveTableViewModelImpl(
    private val input: GuestSeatingSource,
    private val moveToTableUC: MoveGuestToTableUseCase,
    private val viewState: io.reactivex.subjects.BehaviorSubject<ViewState> = io.reactivex.subjects.BehaviorSubject.create(),
    private val composite: CompositeDisposable = CompositeDisposable()
) : ViewModel(), MoveTableViewModel {

    /**
     * Null until selectTable runs; while it is null, save reports NotSelected.
     */
    private var selectedTableId: Int? = null

    override fun getViewState() = viewState

    override fun save() {
        // Loading is posted before the selection check, so with no table the stream goes from
        // Loading to Error(NotSelected).
        getViewState().onNext(ViewState.Loading)

        // Only flagged guests are moved, along with the event id. A thrown error is turned into a
        // failure, so observers get Content(true) or a NotMoved error, not an error signal.
        this.selectedTableId?.let { tableId ->
            input
                .selections()
                .filter { it.isSelected }
                .map { it.guestId }
                .let { ids ->
                    moveToTableUC
                        .execute(ids, tableId, input.eventId())
                        .onErrorResumeNext { exception: Throwable ->
                            io.reactivex.Single.just(Failure(MoveGuestToTableError.NotMoved(exception)))
                        }
                        .subscribeOn(ioScheduler)
                        .map { result ->
                            when (result) {
                                is Failure ->
                                    ViewState.Error(toNotMovedError(result.error))

                                is Success -> ViewState.Content(true)
                            }
                        }
                        .observeOn(mainScheduler)
                        .subscribe { getViewState().onNext(it) }
                        .addTo(disposables)
                }
        } ?: getViewState().onNext(ViewState.Error(MoveTableError.NotSelected()))
    }

    override fun getTables(): GuestTableInfo {
        return input
            .tables()
            .map {
                // Counts every entry seated at this table, whether or not it is flagged as
                // selected.
                val tableSelected = input.selections().count { selected ->
                    selected.tableId == it.id
                }

                // Example: a table of 8 with 3 seated has 5 free; with 10 seated it clamps to 0.
                val availableSites = when {
                    tableSelected == 0 -> it.size
                    tableSelected > it.size -> 0
                    else -> it.size - tableSelected
                }

                GuestTableInfo.Table(
                    id = it.id,
                    name = it.name,
                    size = it.size,
                    availableSites = availableSites
                )
            }
            .let { tables ->
                val selectedCount = input.selections().count { it.isSelected }

                // Example: with 4 guests selected, a table with 5 free seats is enabled and one
                // with 3 is disabled; with none selected, every table is enabled.
                GuestTableInfo(
                    selectionCount = input.selections().count { it.isSelected },
                    enabled = tables.filter { it.availableSites >= selectedCount },
                    disabled = tables.filter { it.availableSites < selectedCount }
                )
            }
    }

    override fun selectTable(tableId: Int) {
        selectedTableId = tableId
    }

    override fun clearSelection() {
        selectedTableId = null
    }

    override val disposables get() = composite

    override fun onCleared() {
        clearDisposables()
        super.onCleared()
    }

    /**
     * Wraps the use case's error as the cause of this screen's NotMoved error.
     */
    private fun toNotMovedError(response: ErrorResponse): ErrorResponse = MoveTableError.NotMoved(response)
}
