// Stand-in for the cropper's activity (see CropImage.kt): crops without showing a crop window.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File

/**
 * The image is decoded as stored, with its EXIF orientation ignored, where the library turns the
 * image by its EXIF orientation before cropping.
 */
class CropImageActivity : Activity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE)
        val result = try {
            val bitmap = contentResolver.openInputStream(source!!).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Not an image: $source")
            val cropped = crop(bitmap, intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0))
            val file = File(cacheDir, "cropped-${System.currentTimeMillis()}.jpg")
            file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            CropImage.ActivityResult(source, Uri.fromFile(file), null)
        } catch (e: Exception) {
            CropImage.ActivityResult(source, null, e)
        }
        val code = if (result.isSuccessful) RESULT_OK else CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
        setResult(code, Intent().putExtra(CropImage.EXTRA_RESULT, result))
        finish()
    }

    /** The largest centred part of [bitmap] with the aspect ratio x:y; all of it when no ratio is set. */
    private fun crop(bitmap: Bitmap, x: Int, y: Int): Bitmap {
        if (x <= 0 || y <= 0) return bitmap
        val width = minOf(bitmap.width, bitmap.height * x / y)
        val height = minOf(bitmap.height, bitmap.width * y / x)
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }
}
