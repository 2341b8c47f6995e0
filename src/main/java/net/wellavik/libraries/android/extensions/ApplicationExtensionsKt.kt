/*
 * Startup helpers for Application that clear the StrictMode VM policy and keep WebView data
 * separate per process on Android P and later. setWebViewDataSuffix gives every process other than
 * the main one a data directory suffix built from its name, then calls clearWebViewLock with that
 * suffix.
 */
package net.wellavik.libraries.android.extensions

import android.app.Application
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.P
import android.os.StrictMode
import android.webkit.WebView
import java.io.File
import java.io.RandomAccessFile

/**
 * Creates the file only on P or later and only when create is true; errors are printed, not
 * thrown.
 */
private fun ensureFileExists(file: File, create: Boolean) {
    if (SDK_INT >= P && create) {
        runCatching {
            if (!file.exists()) {
                file.createNewFile()
            }
        }.onFailure(Throwable::printStackTrace)
    }
}

fun Application.disableVmPolicy() {
    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
}

// Recreates the WebView data lock file when it cannot be locked or opened
fun Application.clearWebViewLock(suffix: String) {
    if (SDK_INT >= P) {
        val webViewDirectory = "${dataDir.absolutePath}/app_webview$suffix"
        File("$webViewDirectory/webview_data.lock").takeIf(File::exists)?.run {
            try {
                var wrongLockFound = false
                // tryLock yields null when the file is locked elsewhere; a lock that is obtained
                // is released at once.
                RandomAccessFile(this, "rw").channel?.tryLock()?.close() ?: run {
                    wrongLockFound = true
                }
                // The file is recreated only when it was found locked and delete() succeeded.
                ensureFileExists(this, if (wrongLockFound) delete() else false)
            } catch (e: Throwable) {
                e.printStackTrace()
                ensureFileExists(this, this.takeIf(File::exists)?.delete() ?: false)
            }
        }
    }
}

fun Application.setWebViewDataSuffix() {
    if (SDK_INT >= P) {
        try {
            var suffix = ""
            Application.getProcessName()?.takeIf { packageName != it }?.let {
                val processName = it.ifEmpty { packageName.orEmpty() }
                WebView.setDataDirectorySuffix(processName)
                suffix = "_$processName"
            }
            clearWebViewLock(suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
