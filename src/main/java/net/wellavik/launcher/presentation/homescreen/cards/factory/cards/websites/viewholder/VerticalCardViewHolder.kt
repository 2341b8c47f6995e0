/*
 * Wraps a ThumbnailGalleryBinding for RecyclerView and loads a nullable image URL into either its
 * big or its small image view through loadImage.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding

class VerticalCardViewHolder(
    val binding: ThumbnailGalleryBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setBigImage(url: String?) {
        binding.bigImage.loadImage(url)
    }

    fun setSmallImage(url: String?) {
        binding.smallImage.loadImage(url)
    }
}
