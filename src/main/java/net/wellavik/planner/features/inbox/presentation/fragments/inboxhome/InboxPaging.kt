/*
 * Maps the inbox home screen's paging wording onto Paginator and PagedItems, so each name forwards
 * to one existing member.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome

import net.wellavik.libraries.base.interfaces.pagination.PagedItems
import net.wellavik.libraries.base.interfaces.pagination.Paginator

// The inbox home screen's names for the paging of its list and of its view model.

/** A first page is being loaded (or delivered): its answer replaces the list. */
val Paginator.isRefreshing: Boolean
    get() = isLoading && currentPage == 0

/**
 * The inverse of isExhausted: setting it to false marks the list exhausted, and reading it gives
 * true until then.
 */
var Paginator.canLoadMore: Boolean
    get() = !isExhausted
    set(value) {
        isExhausted = !value
    }

/**
 * Each footer helper forwards directly to the matching PagedItems footer call.
 */
fun PagedItems.showLoadingItem() = showLoadingFooter()

fun PagedItems.removeLoadingItem() = hideLoadingFooter()

fun PagedItems.showErrorItem() = showErrorFooter()

fun PagedItems.removeErrorItem() = hideErrorFooter()
