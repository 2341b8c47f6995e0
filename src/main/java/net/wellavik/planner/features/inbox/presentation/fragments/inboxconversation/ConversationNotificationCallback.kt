package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

/**
 * Opens the gallery picker through the fragment's image picker.
 */
class ConversationNotificationCallback(
    private val fragment: ConversationFragment
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // fragment.activity is read at call time, not captured when this callback is built.
        fragment.conversationAdapter.pickFromGallery(fragment.activity)
    }
}
