// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper is not served by Maven),
// compiled with the main code. Only the members the app calls. It shows no crop window: CropImageActivity
// crops the largest centred part of the image with the chosen aspect ratio (the whole image when none is
// set), writes it as a JPEG to the cache and returns its uri, as the library does when the user accepts the
// initial window. The title, icon colour and rotation options only concern the crop window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Only the source uri and the aspect ratio reach the intent, and the title, menu, rotation and
 * flipping setters return the builder unchanged. ActivityResult carries just the original uri, the
 * output uri and the error, where the library's result also reports the crop rectangle, rotation
 * and sample size.
 */
object CropImage {
    internal const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    internal const val EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X"
    internal const val EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y"
    internal const val EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    /** The result code when the crop failed; the result's error says why. */
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    /** The result a crop activity returned, or null when [data] holds none. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getActivityResult(data: Intent?): ActivityResult? = data?.getParcelableExtra(EXTRA_RESULT)

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var aspectX = 0
        private var aspectY = 0

        fun setActivityTitle(title: CharSequence?) = this
        fun setCropMenuCropButtonTitle(title: CharSequence?) = this
        fun setActivityMenuIconColor(color: Int) = this
        fun setAllowRotation(allow: Boolean) = this
        fun setAllowCounterRotation(allow: Boolean) = this
        fun setAllowFlipping(allow: Boolean) = this

        /** Fixes the crop window to [x]:[y]. */
        fun setAspectRatio(x: Int, y: Int) = apply {
            aspectX = x
            aspectY = y
        }

        fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java)
            .putExtra(EXTRA_SOURCE, source)
            .putExtra(EXTRA_ASPECT_X, aspectX)
            .putExtra(EXTRA_ASPECT_Y, aspectY)
    }

    class ActivityResult(val originalUri: Uri?, val uri: Uri?, val error: Exception?) : Parcelable {
        val isSuccessful: Boolean get() = error == null

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(originalUri, flags)
            dest.writeParcelable(uri, flags)
            dest.writeSerializable(error)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ActivityResult> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): ActivityResult = ActivityResult(
                source.readParcelable(Uri::class.java.classLoader),
                source.readParcelable(Uri::class.java.classLoader),
                source.readSerializable() as Exception?
            )

            override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
        }
    }
}
