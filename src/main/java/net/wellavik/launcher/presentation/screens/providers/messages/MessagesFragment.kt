/*
 * Shows the hub's messages page: a RecyclerView whose rows come straight from the presenter by
 * position, with a no-messages view over the same root. The presenter drives the screen through
 * the ProvidersUiActions callbacks: it switches between list and empty view, refreshes rows, and
 * reports pending answers and connection status to the host. The presenter is created lazily with
 * this fragment as its view, so whichever use comes first builds it.
 */
package net.wellavik.launcher.presentation.screens.providers.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.core.AppBarFragment
import net.wellavik.launcher.presentation.core.BaseConnectionFragment
import net.wellavik.launcher.presentation.core.PageHost
import net.wellavik.launcher.presentation.screens.providers.MessagesView
import net.wellavik.launcher.presentation.screens.providers.ProvidersUiActions
import net.mariages.launcher.R
import org.koin.android.ext.android.get

/**
 * The hub's messages page: the conversations with vendors between a header (title and inbox link)
 * and a footer link, or the no-messages view. Pending answers light the hub's badge.
 */
class MessagesFragment : BaseConnectionFragment(), ProvidersUiActions {

    /**
     * get() resolves the second argument from Koin.
     */
    private val presenter by lazy { MessagesPresenter(this, get(), false, false) }
    private var recyclerView: RecyclerView? = null
    private var noMessagesView: NoMessagesView? = null

    fun getMessagesView(): MessagesView? = presenter

    /** Loads the messages again. */
    fun refreshMessages() {
        presenter.clearMessages()
    }

    /** Forgets the shown messages and loads them again. */
    fun resetMessages() {
        presenter.markAllRead()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_directory_list, container, false)
        // Stored in root so that setStatus can hand it to showConnectionError.
        root = view
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MessagesAdapter(presenter)
        }
        // The inflated root is passed as the parent only when it is a FrameLayout; otherwise the
        // parent is null.
        noMessagesView = NoMessagesView(view.context, null, view as? FrameLayout)
        return view
    }

    override fun onDestroy() {
        // Releases the presenter before the fragment is torn down. Because the presenter is lazy,
        // this builds it if no earlier call did.
        presenter.onCleared()
        super.onDestroy()
    }

    override fun onRefresh() {
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun showNotFound() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun setStatus(online: Boolean, statusText: String) {
        // Passes the host's toolbar, when there is a host, with both offsets at zero.
        showConnectionError(root, presenter, online, host?.toolbar, 0f, 0f, statusText)
    }

    /** The list takes the place of the no-messages view. */
    override fun showDialog() {
        // Calls showView on the no-messages view and also makes the list visible.
        noMessagesView?.showView()
        recyclerView?.visibility = View.VISIBLE
    }

    override fun showFavourites() {
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Only a host that is an AppBarFragment receives the pending-messages state; any other host
     * ignores it.
     */
    override fun showConfirmation(ok: Boolean, title: String?, message: String?) {
        (host as? AppBarFragment)?.setPendingMessages(ok, title, message)
    }

    override fun reset() {
        showLoadingViewWithMargins(0, 0)
    }

    override fun refresh() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun hideEmptyState() {
        // Hides both the list and the no-messages view.
        recyclerView?.visibility = View.GONE
        noMessagesView?.hideView()
    }

    /** Rows: the header, the conversations and the footer link; a tap opens the row's page. */
    private class MessagesAdapter(private val presenter: MessagesView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Rows are counted and read by position from the presenter, so the notifyDataSetChanged in
         * refresh and showNotFound is what brings new data on screen.
         */
        override fun getItemCount(): Int = presenter.getMessageCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_list_directory_message, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = presenter.getMessage(position)
            with(holder.itemView) {
                // The title falls back to textUrl when itemTitle is null.
                findViewById<TextView>(R.id.tvTitle).text = message?.itemTitle ?: message?.textUrl
                findViewById<TextView>(R.id.tvDescription).text = message?.itemText
                findViewById<TextView>(R.id.tvDate).text = message?.date
                // The first and last rows send typeMessage to setFilter, and the rest send their
                // textUrl. With 5 rows, positions 0 and 4 use typeMessage and positions 1 to 3 use
                // textUrl.
                val target = if (position == 0 || position == itemCount - 1) message?.typeMessage else message?.textUrl
                setOnClickListener { presenter.setFilter(target) }
            }
        }
    }

    companion object {
        fun newInstance(host: PageHost?): MessagesFragment = MessagesFragment().apply { this.host = host }
    }
}
