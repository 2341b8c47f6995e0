/*
 * Reads a Long as an epoch timestamp, seconds by default, and turns it into a Date or formatted
 * text.
 */
package net.wellavik.libraries.base.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 60L.toDate() gives 60000 ms past the epoch.
 */
fun Long.toDate(unit: TimeUnit = TimeUnit.SECONDS) = Date(unit.toMillis(this))

fun Long.formatTime(
    format: String,
    locale: Locale = Locale.getDefault(),
    unit: TimeUnit = TimeUnit.SECONDS
) = SimpleDateFormat(format, locale)
    .format(Date(unit.toMillis(this)))
