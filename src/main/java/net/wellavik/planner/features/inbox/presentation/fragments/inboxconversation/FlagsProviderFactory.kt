/*
 * Resolves FeatureFlags on demand from the Koin container of the supplied ComponentCallbacks. The
 * stored qualifier and parameter supplier are forwarded untouched.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.core.framework.flags.FeatureFlags

class FlagsProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> FeatureFlags {
    /**
     * Nothing is cached here, so every call goes back to Koin.
     */
    override fun invoke(): FeatureFlags =
        callbacks.getKoin()
            .get(FeatureFlags::class, qualifier, parameters)
}
