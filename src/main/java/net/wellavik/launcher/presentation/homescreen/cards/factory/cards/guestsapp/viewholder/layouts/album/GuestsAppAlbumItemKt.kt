/*
 * Binds one album item to its row holder by loading the item's image and setting the tap action.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album

import net.wellavik.domain.homescreen.guest.GuestAlbumItem

internal fun GuestsAppAlbumItemViewHolder.bind(
    card: GuestAlbumItem,
    action: () -> Unit
) {
    setImageUrl(url = card.imageUrl)
    setClickAction(action = action)
}
