/*
 * Fills a WebsitesCardViewHolder from one WebsiteEntity. The state is applied first and picks the
 * visible layout. The texts, callbacks, copied flag, item list and thumbnail are then pushed
 * through the holder's setters.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.domain.homescreen.websites.WebsiteEntity
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType

fun WebsitesCardViewHolder.bindWebsitesCard(
    entity: WebsiteEntity,
    copied: Boolean,
    action: () -> Unit,
    onItemSelected: (WebsiteCard) -> Unit,
    onEditAction: () -> Unit,
    onShareAction: () -> Unit,
    onCopyAction: () -> Unit,
) {
    setWebsiteState(entity.state)
    setTitle(entity.title)
    setSubtitle(entity.subtitle)
    // The primary link text is used twice, here as the button title and below as the URL title. A
    // null link gives null for both.
    setButtonTitle(entity.primaryLink?.text)
    setButtonAction(action)
    setEditTitle(entity.editLink?.text)
    setShareTitle(entity.shareLink?.text)
    setUrlTitle(entity.primaryLink?.text)
    setCopyTitle(itemView.context.getString(StringIds.copy))
    setCopied(copied)
    setOnItemSelected(onItemSelected)
    setEditAction(onEditAction)
    setShareAction(onShareAction)
    setCopyAction(onCopyAction)
    // set runs only for a non-null, non-empty list. Otherwise the empty-state layout keeps
    // whatever it last held.
    entity.items.takeIf { !it.isNullOrEmpty() }?.let { binding.layoutEmptyState.set(it) }
    // An image URL takes precedence; otherwise the thumbnail depends on customization
    val imageUrl = entity.imageUrl
    // For example, a null imageUrl with a null isCustomized gives DefaultThumbnail, because only
    // an explicit true selects the placeholder.
    when {
        imageUrl != null -> setThumbnailType(ThumbnailType.ImageThumbnail(imageUrl))
        entity.isCustomized == true -> setThumbnailType(
            ThumbnailType.PlaceholderThumbnail(entity.imageName, entity.imageAltName)
        )

        else -> setThumbnailType(ThumbnailType.DefaultThumbnail(entity.imageName, entity.imageAltName))
    }
}
