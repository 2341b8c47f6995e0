/*
 * Holds the shared parts of the photo flow: the camera and gallery intents, the dialog that picks
 * between them, and the mapping from a crop's request code back to its CoverType. The picker hands
 * off to ImageSourceHelper, which starts the activity. The crop result later returns through
 * uploadImage, which finds the type and calls the Uploader.
 */
package net.wellavik.launcher.presentation.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import net.wellavik.launcher.presentation.R

/**
 * The photo of a cover or avatar: where it comes from (camera or gallery) and where the cropped
 * photo goes. A crop is started with [cropRequestCode] of its [CoverType] (13001 to 13003).
 */
object ImageUploadUtils {

    /** Takes the cropped photo of a cover or avatar; a null [uri] means the crop failed. */
    interface Uploader {
        fun uploadImage(type: CoverType, uri: Uri?)
    }

    /** A screen that hands the photos picked for it over to its view models while its owner lives. */
    interface Host {
        fun bindObservers(activity: Activity, lifecycleOwner: LifecycleOwner, hscImagesManager: ImageUploadUtils)
    }

    private const val CROP_REQUEST_CODE = 13001

    /**
     * This function and uploadImage share one base and the ordinal, so a code round-trips:
     * PARTNER_AVATAR gives 13003, and 13003 gives PARTNER_AVATAR back.
     */
    fun cropRequestCode(type: CoverType): Int = CROP_REQUEST_CODE + type.ordinal

    fun cameraIntent(): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    fun galleryIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

    /** Asks whether the photo for [type] is taken with the camera or chosen from the gallery, and opens it. */
    fun showImageSourcePicker(activity: Activity, fragment: Fragment, type: CoverType) {
        // Index 0 must stay the camera, because the click handler opens the camera only for 0 and
        // the gallery for any other choice.
        val sources = arrayOf(fragment.getString(R.string.photo_source_camera), fragment.getString(R.string.photo_source_gallery))
        AlertDialog.Builder(activity)
            .setItems(sources) { _, which ->
                if (which == 0) ImageSourceHelper.openCamera(activity, this, type)
                else ImageSourceHelper.openGallery(activity, this, type)
            }
            .show()
    }

    /** Hands the photo cropped under [requestCode] to [uploader]; other codes are ignored. */
    fun uploadImage(uploader: Uploader, uri: Uri?, requestCode: Int) {
        // 13002 gives index 1, which is USER_AVATAR. A pick code such as 770 gives a negative
        // index and 13004 gives one past the end, so getOrNull drops both. A matching code passes
        // the uri on even when it is null.
        CoverType.values().getOrNull(requestCode - CROP_REQUEST_CODE)?.let { uploader.uploadImage(it, uri) }
    }
}
