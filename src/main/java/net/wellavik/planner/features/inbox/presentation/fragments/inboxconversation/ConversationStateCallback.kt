package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

/**
 * Opens the camera picker through the fragment's image picker.
 */
class ConversationStateCallback(
    private val fragment: ConversationFragment
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // Activity is taken from the fragment on each call, so it reflects the fragment's current
        // attachment.
        fragment.conversationAdapter.pickFromCamera(fragment.activity)
    }
}
