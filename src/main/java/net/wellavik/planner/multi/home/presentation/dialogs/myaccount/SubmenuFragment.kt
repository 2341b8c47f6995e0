/*
 * Lists one submenu's entries in a RecyclerView, reusing MyAccountAdapter, and sets the containing
 * sheet's title. Each entry becomes a plain row whose tap hands its URL to onUrl.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.myaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.MyAccountAdapter
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.model.MyAccountItem
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment

/** A submenu of the My Account menu, stacked over it: its entries open their URL through [onUrl]. */
class SubmenuFragment : Fragment() {

    private var title: String? = null
    /**
     * newInstance turns a null list into an empty one, so this list is never null.
     */
    private var items: List<MenuItem> = emptyList()
    private var onUrl: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_submenu, container, false)

    /**
     * The layout's root must be a RecyclerView, because the view is cast to one. Rows get no icon
     * and aren't highlighted; they show an empty title when none is given, and a tap does nothing
     * when the entry has no URL.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as RecyclerView).adapter = MyAccountAdapter(items.map { item ->
            MyAccountItem.Item(item.title.orEmpty(), null, { item.url?.let { onUrl?.invoke(it) } }, false)
        })
    }

    /**
     * Runs whenever this page comes back to the front, so the sheet shows this submenu's title
     * again; outside a ContainerSheetFragment it does nothing.
     */
    override fun onResume() {
        super.onResume()
        (parentFragment as? ContainerSheetFragment)?.updateTitle(title)
    }

    companion object {
        fun newInstance(title: String?, items: List<MenuItem>?, onUrl: (String) -> Unit) = SubmenuFragment().apply {
            this.title = title
            this.items = items.orEmpty()
            this.onUrl = onUrl
        }
    }
}
