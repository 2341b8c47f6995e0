/*
 * Default helpers for implementers that build multipart requests: UTF-8 plain-text bodies from
 * strings and booleans, and form-data parts from files.
 */
package net.wellavik.libraries.httpclient.interfaces

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

interface RequestPartFactory {

    fun String.textBody(): RequestBody =
            toRequestBody("text/plain; charset=UTF-8".toMediaType())

    fun booleanBody(value: Boolean): RequestBody =
            value.toString().toRequestBody("text/plain; charset=UTF-8".toMediaType())

    /**
     * Returns null when the path is empty. Otherwise the part is always typed image/jpeg and sent
     * under the given key and filename.
     */
    fun File.filePart(key: String, filename: String): MultipartBody.Part? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return MultipartBody.Part.createFormData(
                key,
                filename,
                asRequestBody("image/jpeg".toMediaType())
        )
    }
}
