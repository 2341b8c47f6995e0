/*
 * Contract for the move-table screen: it streams view states, lists tables split by free capacity,
 * records a chosen table id and saves the move.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.viewmodel

import io.reactivex.Observable
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo

interface MoveTableViewModel : RxSubscriptionManager {
    fun getViewState(): Observable<ViewState>

    fun save()

    fun getTables(): GuestTableInfo

    fun selectTable(tableId: Int)

    fun clearSelection()
}
