/*
 * Fetches an ImagePicker from Koin through the supplied ComponentCallbacks on every invoke. It
 * applies the optional qualifier and parameter supplier kept from construction.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.android.managers.images.ImagePicker

class ImageManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> ImagePicker {
    /**
     * Whether callers share one ImagePicker depends on how the Koin definition is declared.
     */
    override fun invoke(): ImagePicker =
        callbacks.getKoin()
            .get(ImagePicker::class, qualifier, parameters)
}
