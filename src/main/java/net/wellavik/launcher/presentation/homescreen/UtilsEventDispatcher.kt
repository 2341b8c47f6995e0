/*
 * Forwards each cover type to ImageUploadUtils.handleUpload with the activity and fragment fixed
 * at construction, rather than reading the activity on each call.
 */
package net.wellavik.launcher.presentation.homescreen

import androidx.fragment.app.FragmentActivity
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.utils.ImageUploadUtils

internal class UtilsEventDispatcher(
    private val activity: FragmentActivity,
    private val fragment: HomeScreenFragment
) : (CoverType) -> Unit {
    override fun invoke(event: CoverType) {
        ImageUploadUtils.handleUpload(activity, fragment, event)
    }
}
