/*
 * String helpers for HTML conversion, word capitalisation, MIME lookup, file base names, query
 * parameters and grouped number formatting, plus a background image download through Glide.
 */
package net.wellavik.libraries.android.extensions

import android.content.Context
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.N
import android.text.Html
import android.text.Spanned
import android.webkit.MimeTypeMap
import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Runs on a new thread, so callback is invoked off the main thread.
 */
fun String.downloadImageToFile(context: Context?, callback: (File?) -> Unit) {
    Thread {
        loadImageFile(context, this, callback)
    }.start()
}

private fun loadImageFile(context: Context?, url: String, callback: (File?) -> Unit) = try {
    // Invokes callback with null when isActivityAlive is false; get() blocks until Glide has the
    // file, and any error also ends in a null callback.
    context.takeIf { context.isActivityAlive() }?.let {
        callback.invoke(
            com.bumptech.glide.Glide.with(it)
                .asFile()
                .load(url)
                .submit()
                .get()
        )
    } ?: callback.invoke(null)
} catch (e: Throwable) {
    e.printStackTrace()
    callback.invoke(null)
}

fun String.stripHtml() = (if (SDK_INT >= N) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(this)).toString()

fun String.capitalizeWords(): String {
    if (isEmpty()) return this

    val result = StringBuilder()
    var capitalizeNext = true

    for (char in this.toCharArray()) {
        // Only whitespace sets capitalizeNext and only a letter clears it, so "hello 1st" becomes
        // "Hello 1St".
        if (capitalizeNext && char.isLetter()) {
            result.append(char.uppercaseChar())
            capitalizeNext = false
        } else {
            if (char.isWhitespace()) {
                capitalizeNext = true
            }
            result.append(char)
        }
    }
    return result.toString()
}

fun String?.getMimeType(): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}

/**
 * Removes the extensions wherever they occur and turns hyphens into underscores, so "my-photo.jpg"
 * becomes "my_photo"; null yields an empty string.
 */
fun String?.toFileBaseName() = runCatching { this?.replace(".png", "")?.replace(".jpg", "")?.replace(".jpeg", "")?.replace("-", "_") }.onFailure(Throwable::printStackTrace).getOrDefault("") ?: ""

fun String.getQueryParameters2(parameterName: String): List<String> = runCatching { Uri.parse(this).getQueryParameters(parameterName) }.getOrDefault(emptyList())

fun String.getQueryParameterSet(parameterName: String): Set<String> = getQueryParameters2(parameterName).toSet()

/**
 * Returns the string unchanged when the locale's format is not a DecimalFormat; with Locale.US,
 * "1234567" becomes "1,234,567".
 */
fun String.formatNumber(locale: Locale) = (NumberFormat.getInstance(locale) as? DecimalFormat)?.run {
    applyPattern("#,###")
    return@run format(this@formatNumber.toDouble())
} ?: this

fun String.toSpanned(): Spanned = if (SDK_INT >= N) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(this)
