/*
 * Starts the camera or the gallery for a CoverType, using the type's request code so that the
 * activity's result can be told apart by purpose.
 */
package net.wellavik.launcher.presentation.utils

import android.app.Activity

/**
 * Opens the camera or the gallery for a cover or avatar photo. The result comes back to the
 * activity under [requestCode] (770 for the cover, 771 and 772 for the avatars), which hands the
 * picked photo to the shared view model.
 */
object ImageSourceHelper {

    fun requestCode(type: CoverType): Int = 770 + type.ordinal

    fun openCamera(activity: Activity, imagesManager: ImageUploadUtils, type: CoverType) {
        activity.startActivityForResult(imagesManager.cameraIntent(), requestCode(type))
    }

    /**
     * The camera and the gallery share one code per type, so the code gives the photo's purpose,
     * not its source.
     */
    fun openGallery(activity: Activity, imagesManager: ImageUploadUtils, type: CoverType) {
        activity.startActivityForResult(imagesManager.galleryIntent(), requestCode(type))
    }
}
