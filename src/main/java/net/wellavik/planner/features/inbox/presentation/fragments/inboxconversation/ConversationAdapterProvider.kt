/*
 * Each call to invoke asks the Koin container reachable from the given ComponentCallbacks for a
 * ConversationAdapter. The optional qualifier and parameter supplier are passed along unchanged.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter

class ConversationAdapterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ConversationAdapter {
    /**
     * A single definition returns the same instance on every call and a factory definition returns
     * a new one. Koin throws if no matching definition is registered.
     */
    override fun invoke(): ConversationAdapter =
        callbacks.getKoin()
            .get(ConversationAdapter::class, qualifier, parameters)
}
