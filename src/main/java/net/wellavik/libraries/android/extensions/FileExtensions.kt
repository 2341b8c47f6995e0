/*
 * Bridges plain files and the shared MediaStore through the caller's ContentResolver or Context,
 * keeping no state between calls. One function inserts a Downloads row and streams the file's
 * bytes into it. Another finds or registers an image's content URI by absolute path. A third walks
 * up parent directories to test whether the file sits under a named cache subfolder.
 */
package net.wellavik.libraries.android.extensions

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Copies the file to the Downloads collection and returns its uri,
 * or null if it couldn't be inserted
 */
fun File.copyFileToDownloadsFolder(contentResolver: ContentResolver): Uri? {
    val currentFileImage = Uri.fromFile(this)
    val mimetype = currentFileImage.getMimeType(contentResolver)

    val values = ContentValues().apply {
        put(MediaStore.Downloads.DISPLAY_NAME, name)
        put(MediaStore.Downloads.MIME_TYPE, mimetype)
        put(MediaStore.Downloads.SIZE, length())
    }

    val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
    // The copy runs only when insert returns a URI; a null insert returns null and writes nothing.
    return contentResolver.insert(collection, values)?.also { uri ->
        contentResolver.openOutputStream(uri).use { os ->
            val buf = ByteArray(1024)
            val bis = BufferedInputStream(FileInputStream(absoluteFile))
            var count: Int
            // read returns -1 at end of file; any other count, up to 1024, is the number of bytes
            // to write from buf.
            while (bis.read(buf, 0, buf.size).also { count = it } != -1) {
                os?.write(buf, 0, count)
            }
            os?.flush()
            bis.close()
        }
    }
}

fun File.getMediaStoreUri(contentResolver: ContentResolver): Uri? {
    val filePath = absolutePath
    val cursor: Cursor? = contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ",
        arrayOf(filePath), null
    )
    // An existing row for this path gives the images collection URI with its id appended as a path
    // segment, e.g. id 42 appends "42".
    return if (cursor != null && cursor.moveToFirst()) {
        val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        cursor.close()
        Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
    } else {
        cursor?.close()
        // With no row, a file on disk is registered by its path and the insert result is returned;
        // a missing file gives null.
        if (exists()) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, filePath)
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else null
    }
}

fun File.isInCacheSubDir(context: Context, cacheSubDir: String): Boolean {
    var file = this
    // Checking begins with the parent, so passing the cache subdirectory itself returns false; the
    // walk stops once the filesystem root is reached.
    while (file.parentFile != null) {
        file = file.parentFile!!
        // Compare the parent dir with the cache subdirectory
        if (file.absolutePath == context.cacheDir.absolutePath + "/" + cacheSubDir) {
            return true
        }
    }
    return false
}
