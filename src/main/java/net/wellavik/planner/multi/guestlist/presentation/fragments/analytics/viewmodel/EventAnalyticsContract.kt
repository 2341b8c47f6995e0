/*
 * Declares what the analytics screen's view model exposes: two load actions, an observable view
 * state, and the connection-error retry hook it inherits.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2 as ConnectionErrorView

interface EventAnalyticsContract : ConnectionErrorView {

    fun loadEventSettings()
    fun loadAnalytics()

    val viewState: LiveData<ViewState>
}
