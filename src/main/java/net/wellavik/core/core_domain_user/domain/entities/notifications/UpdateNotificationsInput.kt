/*
 * Carries a change request for notification flags, with optional push and email groups. Unlike the
 * settings tree, the flags are flat and declared with var, so each can be set after construction;
 * every flag starts as null.
 */
package net.wellavik.core.core_domain_user.domain.entities.notifications

class UpdateNotificationsInput(
    val pushNotifications: PushNotifications? = null,
    val emailNotifications: EmailNotifications? = null
) {
    class PushNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null
    )

    /**
     * The first five flags match PushNotifications; the last four match the update and newsletter
     * flags of the settings tree.
     */
    class EmailNotifications(
        var canReceiveMessagesEmail: Boolean? = null,
        var canReceiveDiscussionRepliesEmail: Boolean? = null,
        var canReceiveAddedAsFriendEmail: Boolean? = null,
        var canReceiveFriendAcceptedEmail: Boolean? = null,
        var canReceiveDiscussionQuotedEmail: Boolean? = null,
        var canReceiveOnboardingEmail: Boolean? = null,
        var newsletterSubscriptionCode: Boolean? = null,
        var canReceiveOffersEmail: Boolean? = null,
        var top5Discussions: Boolean? = null
    )
}
