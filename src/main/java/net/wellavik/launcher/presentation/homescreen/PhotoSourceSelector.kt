/*
 * Turns a chosen option code into opening the gallery or the camera for a cover, user avatar or
 * partner avatar image.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.utils.ImageUploadUtils

internal class PhotoSourceSelector(
    private val fragment: HomeScreenFragment
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // Returns without action when the fragment has no activity, so a detached fragment opens
        // nothing.
        val activity = fragment.activity ?: return
        // Codes pair up by target, odd for gallery and even for camera: 701 and 702 cover, 703 and
        // 704 user avatar, 705 and 706 partner avatar; any other code does nothing.
        when (which) {
            701 -> ImageUploadUtils.openGallery(activity, fragment, CoverType.COVER)
            702 -> ImageUploadUtils.openCamera(activity, fragment, CoverType.COVER)
            703 -> ImageUploadUtils.openGallery(activity, fragment, CoverType.USER_AVATAR)
            704 -> ImageUploadUtils.openCamera(activity, fragment, CoverType.USER_AVATAR)
            705 -> ImageUploadUtils.openGallery(activity, fragment, CoverType.PARTNER_AVATAR)
            706 -> ImageUploadUtils.openCamera(activity, fragment, CoverType.PARTNER_AVATAR)
        }
    }
}
