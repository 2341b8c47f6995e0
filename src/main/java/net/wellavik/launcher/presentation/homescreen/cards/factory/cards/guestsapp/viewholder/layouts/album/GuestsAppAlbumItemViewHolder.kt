/*
 * Shows one album image and runs whatever tap action was set last; the image is loaded only for
 * non-null URLs.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.databinding.GuestsAppAlbumItemBinding
import net.wellavik.libraries.android.extensions.loadImage

internal class GuestsAppAlbumItemViewHolder(
    private val binding: GuestsAppAlbumItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var imageUrl: String? = null

    private var clickAction: (() -> Unit)? = null

    fun setImageUrl(url: String?) {
        imageUrl = url
        if (url != null) {
            binding.imgItem.loadImage(url)
        }
    }

    fun setClickAction(action: (() -> Unit)?) {
        clickAction = action
    }

    /**
     * The listener reads clickAction at tap time, so this single listener follows every later
     * setClickAction as the holder is recycled.
     */
    init {
        binding.imgItem.setOnClickListener { clickAction?.invoke() }
    }
}
