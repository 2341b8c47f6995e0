/*
 * Sealed tab hierarchy: MainTab carries display data and tracking, IntentTab adds URL ownership by
 * regex on the URI path, and the subclasses pick native content, web, preset or menu.
 */
package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern

/**
 * One destination of the main tab bar: its position ([destinationId]), title, icon and the
 * tracking run when it is tapped ([clickTrack] gives the JavaScript tracking call).
 */
sealed class MainTab(
    val destinationId: Int,
    val titleRes: Int,
    val iconRes: Int,
    val clickTrack: () -> String,
) {
    /** True when [uri] belongs to this tab; only tabs that show site pages own URLs. */
    open fun matches(uri: Uri): Boolean = false

    /**
     * Same value as destinationId.
     */
    fun tabId(): Int = destinationId
}

/**
 * A tab that shows site pages from [url]: it owns every URL whose path matches [matchPattern],
 * and [openPattern] is the path of its own start page.
 */
sealed class IntentTab(
    destinationId: Int,
    titleRes: Int,
    iconRes: Int,
    val paramsHome: Int,
    clickTrack: () -> String,
    val matchPattern: Pattern,
    val openPattern: Pattern,
    val url: Uri,
) : MainTab(destinationId, titleRes, iconRes, clickTrack) {
    /**
     * Whole-path match: Matcher.matches needs the entire path to fit, so a pattern for "/vendors"
     * does not own "/vendors/x"; a URI without a path is tested as an empty string.
     */
    override fun matches(uri: Uri): Boolean = matchPattern.matcher(uri.path.orEmpty()).matches()

    /** True when [uri] is this tab's start page. */
    fun isOpenUrl(uri: Uri): Boolean = openPattern.matcher(uri.path.orEmpty()).matches()
}
