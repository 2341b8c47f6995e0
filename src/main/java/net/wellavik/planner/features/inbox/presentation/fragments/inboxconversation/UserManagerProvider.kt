/*
 * Looks up SessionStorage in Koin through the given ComponentCallbacks on every call. The stored
 * qualifier and optional parameter supplier are passed along.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.core.core_domain_user.managers.SessionStorage

class UserManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> SessionStorage {
    /**
     * Whether callers share one SessionStorage depends on the Koin definition, because no caching
     * happens here.
     */
    override fun invoke(): SessionStorage =
        callbacks.getKoin()
            .get(SessionStorage::class, qualifier, parameters)
}
