/*
 * Formats a Date by a locale's date style or by an explicit pattern.
 */
package net.wellavik.libraries.base.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * format takes a style constant like DateFormat.SHORT.
 */
fun Date.formatDate(format: Int, locale: Locale = Locale.getDefault()) =
    DateFormat.getDateInstance(format, locale).format(this)

fun Date.formatDatePattern(format: String, locale: Locale = Locale.getDefault()) =
    SimpleDateFormat(format, locale).format(this)
