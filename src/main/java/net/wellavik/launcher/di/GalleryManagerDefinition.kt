/*
 * Koin definition that constructs a GalleryManager with no arguments and ignores the scope and
 * parameters passed by the container.
 */
package net.wellavik.launcher.di

import net.wellavik.planner.features.gallery.managers.GalleryManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GalleryManagerDefinition : (Scope, ParametersHolder) -> GalleryManager {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GalleryManager = GalleryManager()
}
