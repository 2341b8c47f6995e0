package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter

class ConversationAdapterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.a)?
) : () -> ConversationAdapter {
    /**
     * This holds no ConversationAdapter. Every call resolves one again from callbacks, passing
     * qualifier and parameters through unchanged.
     */
    override fun invoke(): ConversationAdapter =
        org.koin.android.ext.android
            .a
            .a(callbacks)
            .c()
            .e(ConversationAdapter::class, qualifier, parameters)
}
