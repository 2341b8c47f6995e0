/*
 * Holds preview image URLs: a big and small pair for horizontal or vertical layouts, or one legacy
 * URL, each nullable.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

sealed class WebsiteImage {
    data class Horizontal(val bigImageUrl: String?, val smallImageUrl: String?) : WebsiteImage()
    data class Vertical(val bigImageUrl: String?, val smallImageUrl: String?) : WebsiteImage()
    data class Legacy(val imageUrl: String?) : WebsiteImage()
}
