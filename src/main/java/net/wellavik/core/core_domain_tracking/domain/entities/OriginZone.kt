/*
 * Declares one zone, MENU, whose section is "menu" and whose id is 1.
 */
package net.wellavik.core.core_domain_tracking.domain.entities

/** Where in the app a sign-in was asked for, as the pages' sign-up tracking names it: section and zone id. */
enum class OriginZone(val section: String, val id: Int) {
    MENU("menu", 1)
}
