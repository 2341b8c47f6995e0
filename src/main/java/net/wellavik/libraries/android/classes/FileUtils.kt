package net.wellavik.libraries.android.classes

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {

    /** The last path segment of the url, or null when it has none. */
    fun getFileNameFromUrl(url: String): String? = Uri.parse(url).lastPathSegment

    /** The cache folder where copies of picked documents go; made when missing. */
    fun getDocumentCacheDir(context: Context): File = File(context.cacheDir, "documents").apply { mkdirs() }

    /** Creates an empty file with that name in the directory; null when there is no name. */
    fun createFile(directory: File, name: String?): File? = name?.let { File(directory, it) }?.apply { createNewFile() }
}
