package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.Intent

/**
 * Launches the fragment's image picker; the received intent is not used.
 */
class ImagePickerLauncher(
    private val fragment: ConversationFragment
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        pickImage(intent)
    }

    private fun pickImage(intent: Intent) {
        // Activity is read from the fragment when launched, not when this object is created.
        fragment.conversationAdapter.launch(fragment.activity)
    }
}
