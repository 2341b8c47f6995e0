/*
 * Declares the Koin module for the planner UI, registering adapters, a search view model and
 * helpers against their interfaces. Factories give a new adapter on each request, while each
 * single is created once and then shared. uiModule returns this same module instance.
 */
package net.wellavik.planner.ui.di

import net.wellavik.libraries.android.classes.helpers.html.HtmlHelper
import net.wellavik.libraries.android.classes.helpers.html.HtmlHelperImpl
import net.wellavik.planner.ui.fragments.searcher.adapter.SearchAdapter
import net.wellavik.planner.ui.fragments.searcher.adapter.SearchAdapterImpl
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModel
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModelImpl
import net.wellavik.planner.ui.fragments.selectors.adapter.SelectorItemsAdapter
import net.wellavik.planner.ui.views.alert.AlertDisplayPolicy
import net.wellavik.planner.ui.views.alert.AlertDisplayTracker
import net.wellavik.planner.ui.views.notification.NotificationHelper
import net.wellavik.planner.ui.views.notification.NotificationHelperImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val PlannerKoinModule = module {

    // ADAPTERS
    factory { SearchAdapterImpl() } bind SearchAdapter::class
    // The caller must pass in a list of plan ids, which may hold nulls, when it asks for the view
    // model.
    viewModel { (planId: List<String?>) -> SearchViewModelImpl(planId) } bind SearchViewModel::class
    factory { SelectorItemsAdapter() }

    // HELPERS
    single { HtmlHelperImpl() } bind HtmlHelper::class
    single { NotificationHelperImpl() } bind NotificationHelper::class
    // The first argument and the three named keys are resolved from the Koin graph, so each must
    // be registered under exactly these qualifier names. Otherwise, resolving AlertDisplayPolicy
    // fails.
    single { AlertDisplayTracker(get(), get(named("BottomAlert.appearanceDelayPrefixKey")),
        get(named("BottomAlert.appearanceClickedPrefixKey")), get(named("BottomAlert.appearanceCloseClickedPrefixKey"))) } bind AlertDisplayPolicy::class

}

fun uiModule() = PlannerKoinModule
