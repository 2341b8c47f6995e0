/*
 * Holds a user's notification settings as a read-only tree: an optional email address plus email
 * and push groups of Boolean flags. Every property is nullable and defaults to null, so any branch
 * or flag may be absent and readers must handle null at each level.
 */
package net.wellavik.core.core_domain_user.domain.entities.notifications

class NotificationsSettingsEntity(
    val email: String? = null,
    val notifications: Notifications? = null
) {
    class Notifications(
        val email: Email? = null,
        val push: Push? = null
    ) {
        class Email(
            val updates: UpdateNotifications? = null,
            val newsletters: Newsletters? = null,
            val community: Community? = null
        ) {
            class UpdateNotifications(
                val canReceiveOnboardingEmail: Boolean? = null
            )

            class Newsletters(
                val newsletterSubscriptionCode: Boolean? = null,
                val canReceiveOffersEmail: Boolean? = null,
                val top5Discussions: Boolean? = null
            )
        }

        class Push(
            val community: Community? = null
        )

        /**
         * Both Email.community and Push.community use this one type, so a flag added here appears
         * under both channels.
         */
        class Community(
            val canReceiveMessagesEmail: Boolean? = null,
            val canReceiveDiscussionRepliesEmail: Boolean? = null,
            val canReceiveAddedAsFriendEmail: Boolean? = null,
            val canReceiveFriendAcceptedEmail: Boolean? = null,
            val canReceiveDiscussionQuotedEmail: Boolean? = null
        )
    }
}
