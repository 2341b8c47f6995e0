/*
 * Obtains a MessageAdapter from the Koin container of the given ComponentCallbacks whenever invoke
 * is called. The stored qualifier and optional parameter supplier are forwarded.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.MessageAdapter

class MessageAdapterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> MessageAdapter {
    /**
     * No caching happens in this class: a single definition yields one shared adapter and a
     * factory yields a new one each call.
     */
    override fun invoke(): MessageAdapter =
        callbacks.getKoin()
            .get(MessageAdapter::class, qualifier, parameters)
}
