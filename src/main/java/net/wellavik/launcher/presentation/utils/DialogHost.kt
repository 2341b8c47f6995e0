/*
 * Gives a screen a default observeDialogs, which passes the ImageUploadUtils object to the host's
 * bindObservers to do the binding.
 */
package net.wellavik.launcher.presentation.utils

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/** A screen that shows the photo dialogs its shared view model asks for. */
interface DialogHost {

    /** Binds [host]'s photo requests and results to [activity] while [lifecycleOwner] lives. */
    fun observeDialogs(activity: Activity, lifecycleOwner: LifecycleOwner, host: ImageUploadUtils.Host) {
        host.bindObservers(activity, lifecycleOwner, ImageUploadUtils)
    }
}
