/*
 * Domain form of a task's banner: five nullable kinds, each a plain data class, with Link and
 * Image as small shared parts.
 */
package net.wellavik.libs.core_domain_task.domain.entities

/** The banner of a task: at most one of the kinds is set. Dates are seconds since the epoch. */
data class BannerEntity(
    val generic: Generic?,
    val accommodation: Accommodation?,
    val website: Website?,
    val button: Button?,
    val deals: Deals?
) {
    data class Generic(val title: String, val subtitle: String, val image: Image, val subtitleImage: String, val button: Link)

    /**
     * checkIn and checkOut are Long seconds, so a stay of one night has them 86400 apart.
     */
    data class Accommodation(
        val title: String,
        val subtitle: String,
        val zipCode: String,
        val checkIn: Long,
        val checkOut: Long,
        val button: Link
    )

    data class Website(val title: String, val imageUrl: String, val button: Link)

    data class Button(val title: String, val url: String)

    data class Deals(val title: String, val link: Link, val deals: List<Deal>)

    data class Image(val url: String)

    data class Link(val title: String, val url: String)

    /**
     * isChecked is held per deal, so one Deals banner can carry a mix of checked and unchecked
     * offers.
     */
    data class Deal(val dealId: Int, val title: String, val description: String, val imageUrl: String, val isChecked: Boolean)
}
