package net.wellavik.core.core_domain_review.usecases.sendreview

/**
 * A feedback message from the user, with the app and device it was written on.
 */
data class SendReviewInput(
    val comment: String,
    val userId: String,
    val appVersion: String,
    val system: String,
    val deviceModel: String,
    val deviceToken: String
)
