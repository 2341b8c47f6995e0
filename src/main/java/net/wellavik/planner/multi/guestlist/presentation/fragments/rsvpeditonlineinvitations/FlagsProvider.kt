/*
 * Supplier that resolves FeatureFlags from the Koin container reached through an Android
 * component.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.content.ComponentCallbacks
import net.wellavik.core.framework.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class FlagsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FeatureFlags {
    /**
     * Each call repeats the lookup with the stored qualifier and parameters; a null qualifier
     * selects the unqualified definition.
     */
    override fun invoke(): FeatureFlags =
        callbacks.getKoin().get<FeatureFlags>(qualifier, parameters)
}
