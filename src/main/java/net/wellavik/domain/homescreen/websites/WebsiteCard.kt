/*
 * Website design card whose image URLs stay private and are read through two accessor functions.
 */
package net.wellavik.domain.homescreen.websites

/** A design of the wedding website, shown with two images side by side or one above the other. */
class WebsiteCard(
    val title: String? = null,
    val url: String? = null,
    val isHorizontal: Boolean = false,
    private val bigImage: String? = null,
    private val smallImage: String? = null
) {
    /**
     * Null when the payload has no image.
     */
    fun bigImageUrl(): String? = bigImage

    fun smallImageUrl(): String? = smallImage
}
