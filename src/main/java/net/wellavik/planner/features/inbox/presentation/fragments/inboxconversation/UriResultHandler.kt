package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.Intent

/**
 * Reads an image URI from the result intent and passes it to the fragment's image picker.
 */
class UriResultHandler(
    private val fragment: ConversationFragment
) : (Intent) -> Unit {
    override fun invoke(result: Intent) {
        handleUriResult(result)
    }

    private fun handleUriResult(result: Intent) {
        // The URI is first taken from the result, then handed, together with the current activity,
        // to processSelectedImage in a separate step.
        val uri = fragment.conversationAdapter.getCroppedImageUri(result)
        fragment.conversationAdapter.processSelectedImage(fragment.activity, uri)
    }
}
