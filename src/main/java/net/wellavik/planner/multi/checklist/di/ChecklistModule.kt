/*
 * Declares the checklist's Koin definitions. The five view models go through Koin's viewModel DSL,
 * so each is held by the ViewModelStore of the screen that asks for it. The task detail view model
 * and the four adapters are factories, built anew on every request. Every get() is resolved by
 * type from the definitions loaded with this module, so a missing definition fails when the object
 * is first requested, not when the module loads.
 */
package net.wellavik.planner.multi.checklist.di

import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.AddPostponementTasksViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.AddRelatedExpenseViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.ArticlesAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.DealsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.RecommendedVendorsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.SavedVendorsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The checklist's screens: their view models over the task domain (taskModule), the vendor
 * categories (vendorModule) and deals (dealModule), with the tracker, preferences and event bus of
 * the base modules. Each task detail screen gets its own state holder and lists.
 */
fun checklistModule() = module {
    // The number of get() calls must match the constructor's parameter count, since each call
    // fills one parameter by its type.
    viewModel { ChecklistViewModelImpl(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ManageTaskViewModel(get(), get(), get()) }
    viewModel { AddPostponementTasksViewModel(get(), get()) }
    viewModel { AddRelatedExpenseViewModel(get()) }
    viewModel { AddNewExpenseViewModelImpl(get(), get()) }
    // Registered under the interface, so it must be requested as TaskDetailViewModel; a request
    // for TaskDetailViewModelImpl finds no definition.
    factory<TaskDetailViewModel> {
        TaskDetailViewModelImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Each request yields a new adapter, so lists that inject separately never share an adapter or
    // its items.
    factory { SavedVendorsAdapter() }
    factory { ArticlesAdapter() }
    factory { RecommendedVendorsAdapter() }
    factory { DealsAdapter() }
}
