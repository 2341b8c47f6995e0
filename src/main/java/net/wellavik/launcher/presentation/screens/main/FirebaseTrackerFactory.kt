package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.tracking.libraries.FirebaseTracker

/**
 * Each invoke repeats the lookup rather than caching a result. Qualifier and parameters pass
 * through unchanged.
 */
class FirebaseTrackerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> FirebaseTracker {
    // Resolves the dependency through Koin
    override fun invoke(): FirebaseTracker =
        org.koin.android.ext.android.a.a(callbacks).c().e(FirebaseTracker::class, qualifier, parameters)
}
