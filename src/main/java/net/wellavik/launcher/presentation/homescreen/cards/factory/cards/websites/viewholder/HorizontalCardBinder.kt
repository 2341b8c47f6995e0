/*
 * Copies a card's big and small image URLs into a HorizontalCardViewHolder.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteCard

fun HorizontalCardViewHolder.bindHorizontalCard(card: WebsiteCard) {
    setBigImage(card.bigImageUrl())
    setSmallImage(card.smallImageUrl())
}
