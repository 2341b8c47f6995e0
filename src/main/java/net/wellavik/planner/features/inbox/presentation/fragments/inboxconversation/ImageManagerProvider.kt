package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.planner.android.managers.images.ImagePicker

class ImageManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.a)?
) : () -> ImagePicker {
    /**
     * ImagePicker is resolved through callbacks on every call. Qualifier and parameters pass
     * through untouched and nothing is kept.
     */
    override fun invoke(): ImagePicker =
        org.koin.android.ext.android
            .a
            .a(callbacks)
            .c()
            .e(ImagePicker::class, qualifier, parameters)
}
