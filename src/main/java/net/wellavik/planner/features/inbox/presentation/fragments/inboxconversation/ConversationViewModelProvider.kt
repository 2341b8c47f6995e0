package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel

class ConversationViewModelProvider(
    private val owner: androidx.lifecycle.v,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.a)?
) : () -> ConversationViewModel {
    /**
     * Unlike the other providers, this resolves by owner instead of ComponentCallbacks. Qualifier
     * and parameters pass through unchanged.
     */
    override fun invoke(): ConversationViewModel =
        org.koin.androidx.viewmodel.ext.android.a.b(
            owner,
            ConversationViewModel::class,
            qualifier,
            parameters
        )
}
