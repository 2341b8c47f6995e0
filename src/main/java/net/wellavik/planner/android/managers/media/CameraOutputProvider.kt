/*
 * Builds the MediaStore values for a new camera photo: a display name stamped with the time and
 * the JPEG MIME type. The caller inserts them.
 */
package net.wellavik.planner.android.managers.media

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore

/** Describes the media entry a camera capture is written to. */
object CameraOutputProvider {

    /** A new JPEG name per call, e.g. "<package>-1700000000000.jpg". */
    fun createFileName(context: Context): String = "${context.packageName}-${System.currentTimeMillis()}.jpg"

    /** The values of a new JPEG image entry, for ContentResolver.insert into the images collection. */
    fun create(context: Context): ContentValues = ContentValues().apply {
        // The name is built on each call, so every new entry carries the millisecond of its own
        // creation.
        put(MediaStore.Images.Media.DISPLAY_NAME, createFileName(context))
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
}
