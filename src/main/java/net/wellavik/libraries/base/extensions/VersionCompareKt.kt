/*
 * Turns both version names into lists of integers and walks them in step, returning at the first
 * part that differs.
 */
package net.wellavik.libraries.base.extensions

/**
 * Compares dotted version names part by part as numbers, so "8.9" is MINOR to "8.10". A missing part counts as 0
 * ("8.21" EQUALS "8.21.0"), and each part is read up to its first non-digit ("38-beta" is 38).
 */
fun String.compareVersion(other: String): ComparisonResult {
    val mine = split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val theirs = other.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    // Runs to the longer list's length. For example, "1.2.3" against "1.2" reads theirs as [1, 2,
    // 0], so 3 > 0 gives MAJOR; "" reads as [0] and so EQUALS "0".
    for (i in 0 until maxOf(mine.size, theirs.size)) {
        val diff = mine.getOrElse(i) { 0 }.compareTo(theirs.getOrElse(i) { 0 })
        if (diff != 0) return if (diff < 0) ComparisonResult.MINOR else ComparisonResult.MAJOR
    }
    return ComparisonResult.EQUALS
}
