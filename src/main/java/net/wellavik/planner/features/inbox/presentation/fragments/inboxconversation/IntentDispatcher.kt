/*
 * Hands a result Intent, together with the fragment's current activity, to the handlePickResult
 * method of the fragment's conversationAdapter.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.Intent

/**
 * Passes a result intent to the fragment's image picker.
 */
class IntentDispatcher(
    private val fragment: ConversationFragment
) : (Intent) -> Unit {
    override fun invoke(result: Intent) {
        handleIntentResult(result)
    }

    private fun handleIntentResult(result: Intent) {
        // fragment.activity is read when the result arrives, not captured at construction.
        fragment.conversationAdapter.handlePickResult(fragment.activity, result)
    }
}
