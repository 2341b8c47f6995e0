/*
 * Resolves Android Uris to local file paths, file names and cached copies, and adds helpers for
 * MIME types, font responses, HTTP downloads and custom tabs. getFilePath picks a strategy by
 * document authority or by scheme. Storage documents map to external storage paths. Media
 * documents and plain content Uris read the "_data" column through getDataColumn. Downloads go
 * through getDownloadsFilePath. When no path is found, the content is copied into a cache file by
 * copyContentToFile or writeUriToFile. copyContentToFile and copyFileToCache build their target
 * through childFile, which rejects names that resolve outside the target folder.
 */
package net.wellavik.libraries.android.extensions

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import androidx.browser.customtabs.CustomTabsIntent
import net.wellavik.libraries.android.classes.FileUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Reads the "_data" column of the first row, or returns null for a null or empty cursor;
 * getColumnIndexOrThrow throws when the provider has no such column, which the content branch of
 * getFilePath catches.
 */
internal fun getDataColumn(uri: Uri, requireContext: ContentResolver, selection: String?, selectionArgs: Array<String>?): String? {
    val column = "_data"
    var filePath: String? = null
    requireContext.query(uri, arrayOf(column), selection, selectionArgs, null)?.use {
        if (it.moveToFirst()) {
            filePath = it.getString(it.getColumnIndexOrThrow(column))
        }
    }
    return filePath
}

@Suppress("DEPRECATION")
fun Uri.getFileName(context: Context): String? {
    var fileName: String? = null
    // The display-name query runs only when the resolver reports a MIME type; a missing
    // DISPLAY_NAME column or an empty cursor leaves fileName null.
    if (context.contentResolver.getType(this) != null) fileName = context.contentResolver.query(this, null, null, null, null)?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex >= 0 && it.moveToFirst()) it.getString(nameIndex) else null
    }
    if (fileName != null) return fileName

    // Fallbacks in order: the last segment of the resolved local path, then a name that FileUtils
    // parses from the Uri string.
    val path = getFilePath(context)
    fileName = path?.let { File(it).name }
    if (fileName == null) fileName = FileUtils.getFileNameFromUrl(toString())
    return fileName
}

fun Uri.getFilePath(context: Context): String? {
    var filePath: String? = null

    if (DocumentsContract.isDocumentUri(context, this)) {
        when {
            isExternalStorageDocument() -> {
                val docId = DocumentsContract.getDocumentId(this)
                // Document ids here have the form "volume:relative path", e.g.
                // "primary:DCIM/a.jpg" gives "<external storage>/DCIM/a.jpg"; only the primary
                // volume is mapped, so any other volume leaves filePath null.
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) filePath = "${Environment.getExternalStorageDirectory()}/${split[1]}"
            }
            isDownloadsDocument() -> filePath = getDownloadsFilePath(context)
            isMediaDocument() -> {
                val docId = DocumentsContract.getDocumentId(this)
                val split = docId.split(":".toRegex()).toTypedArray()
                // Media ids carry a kind and a row id, e.g. "image:42" queries the images table
                // with _id=42; any unknown kind gives a null path.
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                val selection = "_id=?"
                filePath = contentUri?.let { getDataColumn(uri = it, requireContext = context.contentResolver, selection = selection, selectionArgs = arrayOf(split[1])) }
            }
            else -> filePath = copyContentToFile(context)
        }
    } else if ("content".equals(scheme, ignoreCase = true)) filePath = try {
        // The "_data" column is tried first, and both a null result and any exception fall back to
        // copying the content into the cache.
        getDataColumn(this, context.contentResolver, null, null) ?: copyContentToFile(context)
    } catch (e: Exception) {
        e.printStackTrace()
        copyContentToFile(context)
    }
    else if ("file".equals(scheme, ignoreCase = true)) filePath = path
    // Any other scheme, such as http, yields null.
    return filePath
}

fun Uri.getDownloadsFilePath(context: Context): String? {
    var filePath: String? = null
    var docId = DocumentsContract.getDocumentId(this)
    // A "raw:" id already holds a file path, e.g. "raw:/sdcard/Download/a.pdf" returns the text
    // after the four-character prefix.
    if (docId != null && docId.startsWith("raw:")) return docId.substring(4)

    val downloadUris: Array<String> = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads")
    // Each downloads root is tried with the document id as a numeric row id; a non-numeric id or a
    // failed query throws, and the exception is swallowed so the next root is tried.
    for (element in downloadUris) {
        try {
            val contentUri = ContentUris.withAppendedId(Uri.parse(element), docId.toLong())
            val path = getDataColumn(contentUri, context.contentResolver, null, null)
            if (path != null) return path
        } catch (e: Exception) {
        }
    }
    // If neither root gives a path, the content is written to a cache file named after the Uri; if
    // that file cannot be created, the result is null.
    val fileName = getFileName(context)
    val cacheDir = FileUtils.getDocumentCacheDir(context)
    val file = FileUtils.createFile(cacheDir, fileName)
    if (file != null) {
        writeUriToFile(context.contentResolver, file.absolutePath)
        filePath = file.absolutePath
    }
    return filePath
}

/**
 * Copies the content of this Uri into the document cache folder and returns the path of the copy.
 */
fun Uri.copyContentToFile(context: Context): String? = try {
    // Reads the first row of a DISPLAY_NAME-only projection, so column 0 is the display name.
    val file = FileUtils.getDocumentCacheDir(context)
    val cursor = context.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
    // The copy takes the first row's display name; an empty cursor throws into the outer catch and
    // a null cursor skips the block, so both return null.
    cursor?.use { if (cursor.moveToFirst()) {
        val newFile = file.childFile(cursor.getString(0))
        val inputStream: InputStream? = context.contentResolver.openInputStream(this)
        if (inputStream != null) {
            val outPutStream = FileOutputStream(newFile)
            val buf = ByteArray(1024)
            var len: Int
            // Copies in 1024-byte chunks until read returns -1.
            while (inputStream.read(buf).also { len = it } != -1) outPutStream.write(buf, 0, len)

            inputStream.close()
            outPutStream.close()
            newFile.path
        } else null
    } else throw Exception() }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

fun Uri.isDownloadsDocument() = "com.android.providers.downloads.documents" == authority

fun Uri.isExternalStorageDocument() = "com.android.externalstorage.documents" == authority

fun Uri.isMediaDocument() = "com.android.providers.media.documents" == authority

/**
 * Compares scheme, host and path, and the query only when compareQuery is true; ports and
 * fragments are not compared.
 */
fun Uri.isSameUri(uri: Uri, compareQuery: Boolean): Boolean =
    if (compareQuery) {
        scheme == uri.scheme && host == uri.host && pathsEqual(path, uri.path) && query == uri.query
    } else {
        scheme == uri.scheme && host == uri.host && pathsEqual(path, uri.path)
    }

fun pathsEqual(path1: String?, path2: String?): Boolean {
    if (path1 == "" && path2 == "/") return true
    if (path1 == "/" && path2 == "") return true
    return path1 == path2
}

@SuppressLint("ObsoleteSdkInt")
internal fun Uri.buildFontResponse(context: Context): WebResourceResponse? {
    // The path's file name, without extension or hyphens and lowercased, names a font resource,
    // e.g. ".../Roboto-Bold.ttf" looks up "robotobold". If no such resource exists, getIdentifier
    // returns 0, openRawResource throws NotFoundException, and the result is null.
    val file = File(path ?: return null)
    val fileName = file.nameWithoutExtension.replace("-", "").lowercase(Locale.getDefault())
    val fileResourceId = context.resources.getIdentifier(fileName, "font", context.packageName)
    return try {
        context.resources.openRawResource(fileResourceId).run {
            try {
                Log.e("loadFontFromAssets", "Loading from assets: $fileName")
                when {
                    // From API 21 the response has status 200, a wildcard CORS header and a
                    // max-age of 2629000 seconds, about a month; older versions get a response
                    // without headers.
                    Build.VERSION.SDK_INT >= 21 -> {
                        val responseHeaders = HashMap<String, String>()
                        responseHeaders["Access-Control-Allow-Origin"] = "*"
                        responseHeaders["Cache-Control"] = "max-age=2629000"
                        WebResourceResponse("font/opentype", "UTF-8", 200, "OK", responseHeaders, this)
                    }
                    else -> WebResourceResponse("font/opentype", "UTF-8", this)
                }
            } catch (e: IOException) {
                Log.e("loadFontFromAssets", "Error loading $this from assets: ${e.message}")
                null
            }
        }
    } catch (e: Resources.NotFoundException) {
        Log.e("loadFontFromAssets", "Error loading %s from assets: $this")
        null
    }
}

/**
 * Prefers the resolver's type, then the extension in the Uri string, e.g. ".../a.png" gives
 * "image/png"; the result is null when neither source is known.
 */
fun Uri.getMimeType(contentResolver: ContentResolver) =
    contentResolver.getType(this) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.toString()))

fun Uri.openInCustomTab(context: Context) = CustomTabsIntent.Builder().build().launchUrl(context, this)

/**
 * Overwrites the file at path with the Uri's content; a null input stream leaves an empty file,
 * and IO errors are printed, not thrown.
 */
fun Uri.writeUriToFile(contentResolver: ContentResolver, path: String) {
    var `is`: InputStream? = null
    var output: BufferedOutputStream? = null
    try {
        `is` = contentResolver.openInputStream(this)
        output = BufferedOutputStream(FileOutputStream(path, false))
        val buf = ByteArray(1024)
        var len = `is`?.read(buf) ?: -1
        while (len != -1) {
            output.write(buf, 0, len)
            len = `is`?.read(buf) ?: -1
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            `is`?.close()
            output?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * Streams the response body of an HTTP GET into file, returning null on IOException.
 */
fun Uri.downloadToFile(file: File): File? {
    try {
        val myUrlConnection = URL("$this").openConnection() as HttpURLConnection
        myUrlConnection.run {
            doInput = true
            connect()
            org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file)
        }
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
    return file
}

fun Uri.getFileFromUri(context: Context, folderName: String? = null): File? {
    // A non-null cursor decides the result: an empty one returns null, otherwise the first row's
    // display name names the cache copy; only a null cursor falls back to getFileName.
    context.contentResolver.query(this, null, null, null, null)?.use {
        return if (it.moveToFirst()) {
            val name = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            copyFileToCache(folderName, context, this, name)
        } else null
    }

    return getFileName(context)?.let { copyFileToCache(folderName, context, this, it) }
}

/**
 * Targets cacheDir, or a subfolder created on demand when folder is given; a null input stream
 * leaves an empty file.
 */
private fun copyFileToCache(folder: String?, context: Context, uri: Uri, name: String): File {
    var baseDir = context.cacheDir
    if (folder != null) {
        val file = File(context.cacheDir, folder)
        if (!file.exists()) file.mkdir()
        baseDir = file
    }
    val file = baseDir.childFile(name)
    val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
    inputStream.use { input ->
        FileOutputStream(file).use { output ->
            input?.copyTo(output)
        }
    }
    return file
}

private fun File.childFile(name: String): File {
    val child = File(this, name)
    // The separator in the prefix check rejects names like "../x" that escape the folder, and also
    // rejects a name that resolves to the folder itself.
    if (!child.canonicalPath.startsWith(canonicalPath + File.separator)) throw IOException("Invalid file name: $name")
    return child
}
