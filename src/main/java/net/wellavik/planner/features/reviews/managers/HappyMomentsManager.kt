/*
 * Contract for deciding, counted by sessions, when to prompt for a review.
 */
package net.wellavik.planner.features.reviews.managers

interface HappyMomentsManager {
    fun maybeShowHappyMoment(onShown: (() -> Unit)?)

    fun onSessionStarted()
}
