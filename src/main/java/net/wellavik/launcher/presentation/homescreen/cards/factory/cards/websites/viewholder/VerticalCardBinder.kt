/*
 * Copies a card's big and small image URLs into a VerticalCardViewHolder.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteCard

fun VerticalCardViewHolder.bindVerticalCard(card: WebsiteCard) {
    setBigImage(card.bigImageUrl())
    setSmallImage(card.smallImageUrl())
}
