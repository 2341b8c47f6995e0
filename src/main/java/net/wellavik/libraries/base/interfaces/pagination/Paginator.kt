/*
 * Tracks page position for a paged source: onPageLoaded moves currentPage forward by one for each
 * non-empty page and marks the paginator exhausted on a null or empty page, while markFinished
 * jumps straight to lastPage.
 */
package net.wellavik.libraries.base.interfaces.pagination

interface Paginator {

    var currentPage: Int
    var isExhausted: Boolean
    val isLoading: Boolean
    val lastPage: Int

    object PaginatorHelper {
        @JvmStatic
        fun <T> onPageLoaded(paginator: Paginator, list: List<T>?) {
            if (list.isNullOrEmpty()) {
                paginator.isExhausted = true
            } else {
                paginator.currentPage = paginator.currentPage + 1
            }
        }

        @JvmStatic
        fun isLastPage(paginator: Paginator): Boolean {
            // Exact equality, so a currentPage past lastPage reports false.
            return paginator.currentPage == paginator.lastPage
        }

        @JvmStatic
        fun markFinished(paginator: Paginator) {
            paginator.currentPage = paginator.lastPage
            paginator.isExhausted = true
        }
    }
}
