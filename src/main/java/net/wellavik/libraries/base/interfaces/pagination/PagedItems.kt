/*
 * Defines the contract for a list that shows paged content, plus static helpers that add or remove
 * one loading or error footer item in items and notify the list of the exact position changed. The
 * helpers work only through the implementer's items list and notify methods. invokeOnEqualCounts
 * calls onLoadMore only when the two counts it is given match.
 */
package net.wellavik.libraries.base.interfaces.pagination

interface PagedItems {

	val onLoadMore: () -> Unit
	val items: MutableList<Paginated>

	fun showLoadingFooter()
	fun showErrorFooter()
	fun hideErrorFooter()
	fun hideLoadingFooter()
	fun notifyItemInserted(position: Int)
	fun notifyItemRemoved(position: Int)

	object PagedItemsHelper {
		@JvmStatic
		fun addLoadingFooter(pagedList: PagedItems) {
			pagedList.items.add(Paginated.Loading)
			// lastIndex is read after add, so it is the new footer's position: 10 items become 11
			// and position 10 is notified.
			pagedList.notifyItemInserted(pagedList.items.lastIndex)
		}

		@JvmStatic
		fun addErrorFooter(pagedList: PagedItems) {
			pagedList.items.add(Paginated.Error)
			pagedList.notifyItemInserted(pagedList.items.lastIndex)
		}

		@JvmStatic
		fun removeLoadingFooter(pagedList: PagedItems) {
			// The footer's position has to be taken before it is removed
			val position = pagedList.items.indexOf(Paginated.Loading)
			if (position >= 0) {
				pagedList.items.removeAt(position)
				pagedList.notifyItemRemoved(position)
			}
		}

		@JvmStatic
		fun removeErrorFooter(pagedList: PagedItems) {
			// indexOf finds only the first Error entry, so a duplicate footer needs a second call;
			// -1 means none is present and nothing is notified.
			val position = pagedList.items.indexOf(Paginated.Error)
			if (position >= 0) {
				pagedList.items.removeAt(position)
				pagedList.notifyItemRemoved(position)
			}
		}

		@JvmStatic
		fun invokeOnEqualCounts(pagedList: PagedItems, loadedCount: Int, fetchedCount: Int) {
			if (loadedCount == fetchedCount) {
				pagedList.onLoadMore()
			}
		}
	}
}
