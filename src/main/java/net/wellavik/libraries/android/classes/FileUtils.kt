/*
 * File and MediaStore helpers for images and documents: folders under the app's cache dir, new
 * shared-media entries for a camera to write into, and writing a bitmap as an upright JPEG.
 * getOutputDirectory is the images cache folder, which is also the only place handleUploadedFile
 * deletes from. Bitmaps that saveBitmap writes there can therefore be removed after upload, while
 * files elsewhere survive.
 */
package net.wellavik.libraries.android.classes

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /** The last path segment of the url, or null when it has none. */
    fun getFileNameFromUrl(url: String): String? = Uri.parse(url).lastPathSegment

    /** The cache folder where copies of picked documents go; made when missing. */
    fun getDocumentCacheDir(context: Context): File = File(context.cacheDir, "documents").apply { mkdirs() }

    /** Creates an empty file with that name in the directory; null when there is no name. */
    fun createFile(directory: File, name: String?): File? = name?.let { File(directory, it) }?.apply { createNewFile() }

    /** The cache folder where picked and captured images are copied; made when missing. Null without a context. */
    fun getImagesDir(context: Context?): File? = context?.let { File(it.cacheDir, "images").apply { mkdirs() } }

    /** Adds an entry to the shared images collection; its uri, or null when the provider refuses it. */
    fun insertImage(resolver: ContentResolver, values: ContentValues): Uri? =
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

    /** A new entry named [fileName] in the shared collection of [type]; where a camera writes its photo. */
    fun createMediaUri(resolver: ContentResolver, fileName: String, type: MediaType): Uri? =
        resolver.insert(type.collection, ContentValues().apply {
            // Only the name and type are given; the provider decides where the entry lives.
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, type.mimeType)
        })

    /** The file behind a file:// uri; null for any other scheme. */
    fun getFileFromUri(uri: Uri, context: Context): File? =
        uri.takeIf { it.scheme == ContentResolver.SCHEME_FILE }?.path?.let(::File)?.takeIf { it.exists() }

    /** Where images prepared for upload are written. */
    fun getOutputDirectory(context: Context): File = getImagesDir(context)!!

    /**
     * Writes [bitmap] to [out] as a JPEG of [quality], turned upright as the EXIF data of the
     * original at [sourcePath] says; [recycle] frees the bitmap afterwards.
     */
    fun saveBitmap(bitmap: Bitmap, sourcePath: String?, out: File, quality: Int, recycle: Boolean) {
        // A null path, or EXIF that cannot be read (runCatching catches the failure), falls back
        // to 0 degrees; mirrored orientations also read as 0.
        val degrees = sourcePath?.let { path ->
            runCatching {
                when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
            }.getOrNull()
        } ?: 0f
        // A rotation of 90 turns a 4000x3000 bitmap into 3000x4000; with 0 no copy is made and the
        // original is written.
        val upright = if (degrees == 0f) bitmap else
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
        // use closes the stream even when compress throws.
        FileOutputStream(out).use { upright.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        // Recycling waits until after the write because upright may be the same object as bitmap.
        if (recycle) bitmap.recycle()
    }

    /** A file prepared for upload is removed once the server has it. */
    fun handleUploadedFile(context: Context, file: File) {
        // File equality compares paths, so only files directly inside the images cache folder are
        // deleted.
        if (file.parentFile == getImagesDir(context)) file.delete()
    }
}

/** The kinds of shared media the app writes. */
enum class MediaType(val collection: Uri, val mimeType: String) {
    /**
     * Photos go to the external images collection as JPEG.
     */
    IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg")
}
