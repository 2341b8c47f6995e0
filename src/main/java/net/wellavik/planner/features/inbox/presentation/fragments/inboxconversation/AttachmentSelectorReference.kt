/*
 * Adapts ConversationFragment.showAttachmentSelectorDialog into a no-argument Function0 callback.
 * Calling invoke delegates to a private helper, which reads the receiver held by the superclass
 * and calls that method on it.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import kotlin.jvm.functions.Function0

/**
 * Attachment selector reference handler for conversation fragment.
 *
 * Invokes the private showAttachmentSelectorDialog method.
 */
class AttachmentSelectorReference(
    receiver: Any
) : kotlin.jvm.internal.l(
    0,
    receiver,
    ConversationFragment::class.java,
    "showAttachmentSelectorDialog",
    "showAttachmentSelectorDialog()V",
    0
),
    Function0<Unit> {
    override fun invoke() {
        invokeShowAttachmentSelectorDialog()
    }

    /**
     * The cast throws ClassCastException if the constructor was given anything other than a
     * ConversationFragment.
     */
    private fun invokeShowAttachmentSelectorDialog() {
        (this.receiver as ConversationFragment).showAttachmentSelectorDialog()
    }
}
