/*
 * A linear layout that inflates its own binding and shows a logo, title, subtitle, button and a
 * RecyclerView of album items backed by a lazily created GuestsAppAlbumAdapter. The text
 * properties read and write the bound views directly. set replaces the adapter's items and then
 * refreshes, while refreshAdapter on its own rebinds whatever the adapter already holds.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guest.GuestAlbumItem
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.databinding.GuestsAppAlbumLayoutBinding
import net.wellavik.libraries.android.extensions.addItemSpacing
import net.wellavik.libraries.android.extensions.loadImage

internal class GuestsAppAlbumLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    init {
        tag = R.layout.guests_app_album_layout
    }

    var buttonAction: (() -> Unit)? = null

    private val binding = GuestsAppAlbumLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    val adapter by lazy { GuestsAppAlbumAdapter() }

    /**
     * The getter never returns null: a view with no text reads back as an empty string.
     */
    var title: String?
        get() = binding.title.text.toString()
        set(value) { binding.title.text = value }

    var subtitle: String?
        get() = binding.subtitle.text.toString()
        set(value) { binding.subtitle.text = value }

    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) { binding.button.text = value }

    /**
     * Kotlin runs initializers in source order, so this block must stay below binding; it also
     * forces the lazy adapter to be created here.
     */
    init {
        binding.button.setOnClickListener { onButtonClick() }
        binding.recyclerView.setUp(adapter)
    }

    private fun onButtonClick() {
        buttonAction?.invoke()
    }

    fun RecyclerView.setUp(adapter: GuestsAppAlbumAdapter) {
        this.adapter = adapter
        addItemSpacing(context.resources.getDimensionPixelSize(R.dimen.guests_app_album_item_spacing))
    }

    fun setImageUrl(url: String) {
        binding.imgLogoApp.loadImage(url)
    }

    fun set(items: List<GuestAlbumItem>) {
        adapter.replaceItems(items)
        refreshAdapter()
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }
}
