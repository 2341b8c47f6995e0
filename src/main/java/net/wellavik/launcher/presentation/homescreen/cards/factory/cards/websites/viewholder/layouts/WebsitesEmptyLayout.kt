/*
 * Shows the empty state of a websites card: a title, a formatted subtitle, one button and a
 * RecyclerView of WebsiteCard items backed by WebsitesEmptyAdapter. onItemSelected reads and
 * writes the adapter's listener directly, so selection wiring lives on the adapter rather than in
 * this view. Calling set replaces the adapter's items and redraws the whole list.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.launcher.presentation.DimenIds
import net.wellavik.launcher.presentation.databinding.EmptyWebsitesBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.WebsitesEmptyAdapter
import net.wellavik.libraries.android.extensions.addItemSpacing
import net.wellavik.libraries.android.extensions.setFormattedText

internal class WebsitesEmptyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: EmptyWebsitesBinding = EmptyWebsitesBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Declared lazy, but init reads it at once, so the adapter is created during construction.
     */
    private val adapter by lazy { WebsitesEmptyAdapter() }

    init {
        // This block runs before the property initializers declared below it, which run in
        // declaration order. Anything assigned to buttonAction here would be reset to null.
        viewBinding.recyclerView.setUpRecyclerView(adapter)
        viewBinding.buttonView.setOnClickListener(::onButtonClicked)
    }

    private fun RecyclerView.setUpRecyclerView(adapter: WebsitesEmptyAdapter) {
        this.adapter = adapter
        // context here is the RecyclerView's own. The spacing comes from the DimenIds.itemSpacing
        // dimension, converted to whole pixels.
        addItemSpacing(context.resources.getDimensionPixelSize(DimenIds.itemSpacing))
    }

    var buttonAction: (() -> Unit)? = null

    private fun onButtonClicked(view: View) {
        buttonAction?.invoke()
    }

    /**
     * This property has no backing field: the adapter holds the listener, and the getter returns
     * whatever the adapter currently has.
     */
    var onItemSelected: (WebsiteCard) -> Unit
        get() = adapter.itemSelectedListener
        set(value) {
            adapter.itemSelectedListener = value
        }

    var title: String?
        get() = viewBinding.titleView.text.toString()
        set(value) {
            viewBinding.titleView.text = value
        }

    var subtitle: String?
        get() = viewBinding.tvSubtitle.text.toString()
        set(value) {
            viewBinding.tvSubtitle.setFormattedText(value)
        }

    var buttonTitle: String?
        get() = viewBinding.buttonView.text.toString()
        set(value) {
            viewBinding.buttonView.text = value
        }

    fun set(items: List<WebsiteCard>) {
        adapter.setItems(items)
        // notifyDataSetChanged rebinds every row after the items are replaced, with no per-item
        // change tracking.
        adapter.notifyDataSetChanged()
    }
}
