/*
 * Declares the operations for choosing an image from the gallery or camera, cropping it, and
 * reporting the resulting file or a cancellation through nullable listeners, each taking a
 * nullable Activity.
 */
package net.wellavik.planner.android.managers.images

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File

interface ImagePicker {

    fun pickFromGallery(activity: Activity?)
    fun pickFromCamera(activity: Activity?)
    fun setCancelListener(listener: (() -> Unit)?)
    fun onCropImage(activity: Activity?, intent: Intent? = null)
    fun setResultListener(listener: ((File) -> Unit)?)
    fun processSelectedImage(activity: Activity?, uri: Uri?)
    fun showPermissionRationale(activity: Activity?)
    fun getCroppedImageUri(intent: Intent?): Uri?
}
