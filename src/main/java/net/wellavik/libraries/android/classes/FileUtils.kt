package net.wellavik.libraries.android.classes

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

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
}
