/*
 * The steps ReviewsDialogFragment acts on; each leads to the store, the form, or a dismissal.
 */
package net.wellavik.planner.features.reviews.model

/** The steps of the review layer that ReviewViewModel posts as its content. */
sealed class ReviewStep {
    /** A good rating: on to the store's review. */
    object StoreReview : ReviewStep()

    /** A bad rating: on to the feedback form. */
    object Feedback : ReviewStep()

    /**
     * The feedback was accepted; the review is marked done and the layer closes.
     */
    object FeedbackSent : ReviewStep()

    /** The layer closes, to be offered again later. */
    object Closed : ReviewStep()
}
