/*
 * Wraps the system clipboard and the package manager to copy and read plain text, check whether an
 * app is installed, and launch it. Each call looks up its service from the stored context at call
 * time, and no state is kept between calls.
 */
package net.wellavik.core.framework.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class ClipboardHelper(private val context: Context) {

    fun copyToClipboard(label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }

    /** The text on the clipboard, or null when it holds none. */
    fun getText(): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first item is read, so an empty clip or a first item without text gives null.
        return clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
    }

    /**
     * Compares ignoring case, so "FR" and "fr" both match; a null country gives false.
     */
    fun isSameCountry(currentCountry: String?): Boolean = currentCountry.equals("fR", true)

    fun isPackageInstalled(uri: String): Boolean {
        val pm: PackageManager = context.packageManager
        return try {
            // Returns true when the package info is found and false on NameNotFoundException; any
            // other exception propagates to the caller.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isCompanionAppInstalled(): Boolean {
        val currentCountry = "US"
        // Picks one of two package names by passing the current country to isSameCountry, then
        // checks only that package.
        val companionPackage =
            if (isSameCountry(currentCountry)) {
                "com.weddingwire.guests"
            } else {
                "net.wellavik.android.wedshoots"
            }
        return isPackageInstalled(companionPackage)
    }

    fun openApp(appPackageName: String) {
        // Any exception thrown while looking up or starting the launch intent is swallowed, so a
        // failed launch does nothing visible.
        try {
            val launchIntent: Intent? =
                context.packageManager.getLaunchIntentForPackage(appPackageName)
            context.startActivity(launchIntent)
        } catch (_: Exception) {}
    }
}
