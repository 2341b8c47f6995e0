/*
 * Declares two flags for the host to implement; the interface holds no state or logic of its own.
 */
package net.wellavik.planner.lib.legacy.providers

/**
 * What the host tells the checklist about itself: whether it is ready (the checklist then shows its
 * compact rows) and whether task search is on.
 */
interface LegacyProvider {
    fun isReady(): Boolean

    fun isSearchEnabled(): Boolean
}
