/*
 * Holds one WebsitesCardLayoutBinding with three state layouts and passes each value on to the
 * layouts that use it. setWebsiteState shows only the layout that matches the state. The other
 * setters write to their layouts whether or not they are visible, so hidden layouts still hold
 * current data. Titles and subtitles go to all three layouts, and the button title and action go
 * to the empty and custom layouts. Thumbnails go to the custom and created layouts. The URL, copy,
 * edit and share parts go only to the created layout.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.domain.homescreen.websites.WebsiteEntity.WebsiteState
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.databinding.WebsitesCardLayoutBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType
import net.wellavik.libraries.android.extensions.setVisible

class WebsitesCardViewHolder(
    val binding: WebsitesCardLayoutBinding,
    val trackingEvent: String
) : RecyclerView.ViewHolder(binding.root) {

    fun setAction(action: (() -> Unit)?) {
        binding.layoutCard.setAction(action)
    }

    /**
     * The copied flag reaches only the created layout.
     */
    fun setCopied(copied: Boolean) {
        binding.layoutCreated.setCopied(copied)
    }

    fun setOnItemSelected(onItemSelected: ((WebsiteCard) -> Unit)?) {
        binding.layoutEmptyState.setOnItemSelected(onItemSelected)
    }

    fun setViewState(value: ViewState2) {
        binding.layoutState.setState(value)
    }

    /**
     * Each of the three states shows its own layout and hides the other two. For example, CREATED
     * makes only layoutCreated visible.
     */
    fun setWebsiteState(value: WebsiteState) {
        binding.layoutEmptyState.setVisible(WebsiteState.EMPTY == value)
        binding.layoutCustom.setVisible(WebsiteState.CUSTOMIZATION == value)
        binding.layoutCreated.setVisible(WebsiteState.CREATED == value)
    }

    /**
     * The empty-state layout takes no thumbnail, and a null value is passed on unchanged to both
     * layouts.
     */
    fun setThumbnailType(value: ThumbnailType?) {
        binding.layoutCustom.setThumbnailType(value)
        binding.layoutCreated.setThumbnailType(value)
    }

    fun setTitle(value: String?) {
        binding.layoutEmptyState.setTitle(value)
        binding.layoutCustom.setTitle(value)
        binding.layoutCreated.setTitle(value)
    }

    fun setSubtitle(value: String?) {
        binding.layoutEmptyState.setSubtitle(value)
        binding.layoutCustom.setSubtitle(value)
        binding.layoutCreated.setSubtitle(value)
    }

    fun setButtonTitle(value: String?) {
        binding.layoutEmptyState.setButtonTitle(value)
        binding.layoutCustom.setButtonTitle(value)
    }

    fun setButtonAction(action: (() -> Unit)?) {
        binding.layoutEmptyState.setButtonAction(action)
        binding.layoutCustom.setButtonAction(action)
    }

    fun setUrlTitle(value: String?) {
        binding.layoutCreated.setUrlTitle(value)
    }

    fun setCopyTitle(value: String?) {
        binding.layoutCreated.setCopyTitle(value)
    }

    fun setCopyAction(action: (() -> Unit)?) {
        binding.layoutCreated.setCopyAction(action)
    }

    fun setEditTitle(value: String?) {
        binding.layoutCreated.setEditTitle(value)
    }

    fun setEditAction(action: (() -> Unit)?) {
        binding.layoutCreated.setEditAction(action)
    }

    fun setShareTitle(value: String?) {
        binding.layoutCreated.setShareTitle(value)
    }

    fun setShareAction(action: (() -> Unit)?) {
        binding.layoutCreated.setShareAction(action)
    }
}
