/*
 * Provides a FirebaseTracker when invoked by querying Koin through the ComponentCallbacks. Koin's
 * definition decides whether repeated invokes share one instance, and a null qualifier or null
 * parameters mean none is used.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.launcher.tracking.libraries.FirebaseTracker

class FirebaseTrackerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> FirebaseTracker {
    // Resolves the dependency through Koin
    override fun invoke(): FirebaseTracker =
        callbacks.getKoin().get(FirebaseTracker::class, qualifier, parameters)
}
