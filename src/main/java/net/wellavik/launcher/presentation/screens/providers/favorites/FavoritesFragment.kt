/*
 * Shows the favourites in a two-column grid whose rows come from FavouritesPresenter through
 * FavouritesAdapter. The presenter calls back through ProvidersActions to show loading, errors,
 * the list, or a page to open. The presenter is built lazily, first used when the adapter is set
 * in onCreateView, and cleared in onDestroy.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.core.BaseConnectionFragment
import net.wellavik.launcher.presentation.core.PageHost
import net.wellavik.launcher.presentation.screens.providers.FavouritesView
import net.wellavik.launcher.presentation.screens.providers.ProvidersActions
import net.wellavik.launcher.presentation.screens.providers.favorites.adapter.FavouritesAdapter
import net.wellavik.launcher.presentation.screens.providers.favorites.adapter.SpacingItemDecoration
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.mariages.launcher.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * The hub's favourites page: the user's saved vendors in two columns between a header (title and
 * count) and a "view all" footer. A row or the footer opens its page.
 */
class FavoritesFragment : BaseConnectionFragment(), ProvidersActions {

    private val eventTracker: EventTracker by inject()
    /**
     * Lazy, so it is only built on first use; get() supplies its second argument from Koin.
     */
    private val presenter by lazy { FavouritesPresenter(this, get()) }
    private var recyclerView: RecyclerView? = null
    private var decoration: RecyclerView.ItemDecoration? = null

    fun getFavouritesView(): FavouritesView? = presenter

    /** Loads the favourites again. */
    fun refreshFavourites() {
        presenter.reLoad()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_directory_list, container, false)
        // Stored in root so setStatus can pass it to showConnectionError.
        root = view
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(context, 2).apply {
                // Example: with a count of 6, positions 0 and 5 fill both columns, and positions 1
                // to 4 sit two to a row.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The header and the footer take the whole row.
                    override fun getSpanSize(position: Int): Int =
                        if (position == 0 || position == presenter.getFavouriteCount() - 1) 2 else 1
                }
            }
            adapter = FavouritesAdapter(presenter)
        }
        return view
    }

    override fun onDestroy() {
        // The presenter is cleared before the fragment's own teardown runs.
        presenter.onCleared()
        super.onDestroy()
    }

    override fun onRefresh() {
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun showNotFound() {
        recyclerView?.apply {
            // The old decoration is removed first, since adding a new one on each call would stack
            // the spacing.
            decoration?.let { removeItemDecoration(it) }
            // Rebuilt from the current favourite count on each call.
            decoration = SpacingItemDecoration(
                resources.getDimension(R.dimen.vendors_favourites_item_decoration).toInt(),
                presenter.getFavouriteCount()
            ).also { addItemDecoration(it) }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun setStatus(status: Boolean, message: String?) {
        // A null message is passed as "".
        showConnectionError(root, presenter, status, host?.toolbar, 0f, 0f, message.orEmpty())
    }

    override fun showFavourites() {
        recyclerView?.visibility = View.VISIBLE
    }

    override fun reset() {
        showLoadingViewWithMargins(0, 0)
    }

    override fun refresh() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun setFilter(filter: String?) {
        // A null filter sends nothing. Otherwise the url is wrapped in an Event and set on the
        // tracker's open-url event.
        filter?.let { eventTracker.openUrlEvent().value = Event(it) }
    }

    companion object {
        fun newInstance(host: PageHost?): FavoritesFragment = FavoritesFragment().apply { this.host = host }
    }
}
