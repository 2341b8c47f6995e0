/*
 * A closed set of banner payloads, so a `when` over RemoteBannerTypeEntity can cover every case
 * without an else branch. Image, Link and Deal are nested for grouping but do not extend the
 * sealed class, so they cannot stand alone as a banner.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/**
 * The kinds of banner a task can carry; RemoteBannerEntity holds at most one of each. Dates are
 * seconds since the epoch.
 */
sealed class RemoteBannerTypeEntity {
    data class Generic(
        val title: String,
        val subtitle: String,
        val image: Image,
        val subtitleImage: String,
        val button: Link
    ) : RemoteBannerTypeEntity()

    /**
     * checkIn and checkOut are epoch seconds, so APIs that expect milliseconds need them
     * multiplied by 1000.
     */
    data class Accommodation(
        val title: String,
        val subtitle: String,
        val zipCode: String,
        val checkIn: Long,
        val checkOut: Long,
        val button: Link
    ) : RemoteBannerTypeEntity()

    data class Website(val title: String, val imageUrl: String, val button: Link) : RemoteBannerTypeEntity()

    data class Button(val title: String, val url: String) : RemoteBannerTypeEntity()

    data class Deals(val title: String, val link: Link, val deals: List<Deal>) : RemoteBannerTypeEntity()

    /**
     * Image is not a banner subtype; it only gives Generic its image field.
     */
    data class Image(val url: String)

    data class Link(val title: String, val url: String)

    /**
     * isChecked is a plain Boolean on an immutable class, so toggling it means making a copy.
     */
    data class Deal(
        val dealId: Int,
        val title: String,
        val description: String,
        val imageUrl: String,
        val isChecked: Boolean
    )
}
