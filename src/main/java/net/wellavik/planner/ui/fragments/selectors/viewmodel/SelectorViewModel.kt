/*
 * Declares what a selector screen's view model offers: view state wrapped in Event and delivered
 * through LiveData, a setter for optional minimum and maximum selection bounds, and the members it
 * inherits from ConnectionErrorView2.
 */
package net.wellavik.planner.ui.fragments.selectors.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

interface SelectorViewModel: ConnectionErrorView2 {
    fun getViewState(): LiveData<Event<ViewState>>
    fun setSelectionRange(min: Int?, max: Int?)
}
