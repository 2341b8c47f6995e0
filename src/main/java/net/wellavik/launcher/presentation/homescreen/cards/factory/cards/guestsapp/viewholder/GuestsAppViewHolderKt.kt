/*
 * Fills a GuestsAppViewHolder from a GuestCard, using the tracking image when the holder tracks
 * and showing the album only when the card has album items.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder

import net.wellavik.domain.homescreen.guest.GuestCard

internal fun GuestsAppViewHolder.bind(card: GuestCard, action: () -> Unit) {
    setTitle(card.title)
    setSubtitle(card.subtitle)
    setButtonTitle(card.buttonTitle)
    setButtonAction(action)
    val cardImageUrl = if (isTracking) card.trackingImageUrl else card.imageUrl
    setImageUrl(url = cardImageUrl)

    val showEmpty = card.albumItems.isEmpty()
    setShowEmpty(show = showEmpty)
    if (!showEmpty) {
        setItems(card.albumItems)
        notifyAlbumChanged()
    }
}
