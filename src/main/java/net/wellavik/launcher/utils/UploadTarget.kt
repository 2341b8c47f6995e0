/*
 * Glide target that receives a loaded bitmap, writes it as a JPEG file, uploads it through
 * UploadWebImageUseCase and reports the outcome to a WebView through scripts. onResourceReady
 * saves the file, runs callbackScript, and uploads on the IO dispatcher. Success requires
 * errorCode 0 together with a non-null callback; the upload then handles the file, tracks the
 * event and runs the returned callback. A non-zero or null code, a null callback, or any exception
 * on the way goes to reportUploadError and then onUploadError.
 */
package net.wellavik.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import androidx.annotation.Keep
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.core.core_domain_user.usecases.webimage.UploadWebImageUseCase
import net.wellavik.libraries.android.classes.FileUtils
import net.wellavik.libraries.android.extensions.getFilePath
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.interfaces.RequestPartFactory
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import net.mariages.launcher.R
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.io.File

class UploadTarget(
    val context: Context,
    val uploadWebImageUC: UploadWebImageUseCase,
    val uploaderType: String,
    val webView: NestedScrollWebView?,
    val callbackScript: String?,
    val errorCallbackScript: String?,
    val uri: Uri,
    val analyticsUtils: TrackingApi,
    val networkManager: NetworkManager
) : CustomTarget<Bitmap>(), RequestPartFactory {

    // First single-quoted token of the callback script, or empty when there is none
    fun parseCallbackName(): String {
        callbackScript?.let {
            if (it.isNotEmpty()) {
                // For example, "done('ok')" yields "ok". Text with no quoted pair gives no token
                // and so returns the empty string.
                return StringUtils.substringsBetween(it, "'", "'")?.takeIf { parts -> parts.isNotEmpty() }?.get(0) ?: StringUtils.EMPTY
            }
        }
        return StringUtils.EMPTY
    }

    fun saveBitmapToFile(bitmap: Bitmap): File {
        val file = FileUtils.getFileFromUri(uri, context)
        // Falls back to a path derived from the uri when no file can be resolved from it.
        val path = file?.path ?: uri.getFilePath(context)

        // The name uses the current milliseconds, as in img-<millis>.jpg, inside the app's output
        // directory.
        val out = File(FileUtils.getOutputDirectory(context), "img-${System.currentTimeMillis()}.jpg")

        FileUtils.saveBitmap(bitmap, path, out, 90, false)
        return out
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A new scope on the default dispatcher is created for each bitmap, so this method returns
        // before saving or uploading finishes.
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                val imageFile = saveBitmapToFile(resource)
                callbackScript?.let {
                    // Runs before the upload starts. The first quoted token of the same script is
                    // sent as callbackName.
                    webView?.runScript(it)
                }
                withContext(Dispatchers.IO) {
                    uploadWebImageUC.upload(
                        file = imageFile,
                        uploaderType = uploaderType,
                        callbackName = parseCallbackName(),
                        webImageUpload = WebImageUpload::class
                    ).run {
                        // A null errorCode fails this test, so it is reported as an error with no
                        // code in the tracked extras.
                        if (0 == errorCode && null != callback) {
                            Timber.tag("LauncherUsersAndroid").i("success: %s", callback)
                            FileUtils.handleUploadedFile(context, imageFile)
                            analyticsUtils.track("upload_image_ok")
                            webView?.runScript(callback)
                        } else {
                            reportUploadError(errorCode = errorCode)
                            onUploadError(null)
                        }
                    }
                }
            }.onFailure {
                reportUploadError(throwable = it)
                onUploadError(it)
            }
        }
    }

    /**
     * Always records connectivity, and adds only the details that were passed in. An error code
     * alone produces hasInternet, connectionType and errorCode.
     */
    fun reportUploadError(throwable: Throwable? = null, errorCode: Int? = null) {
        val trackedExtras = mutableMapOf<String, java.io.Serializable>(
            "hasInternet" to networkManager.hasInternet(),
            "connectionType" to networkManager.getConnectionType()
        )
        throwable?.let {
            // A throwable without a message is stored as an empty string.
            trackedExtras["throwable"] = it.message ?: StringUtils.EMPTY
        }
        errorCode?.let {
            trackedExtras["errorCode"] = errorCode
        }
        analyticsUtils.track("upload_image_error", trackedExtras)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    // Runs the error callback script and tells the user that the upload failed
    suspend fun onUploadError(throwable: Throwable? = null) {
        errorCallbackScript?.let {
            webView?.runScript(it)
        }
        // Callers run on the default or IO dispatcher, so the toast is switched to the main
        // thread.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(R.string.toast_error_uploader),
                Toast.LENGTH_LONG
            ).show()
        }
        Timber.tag("LauncherUsersAndroid").e(throwable, "appUploader failure")
    }

    @Keep
    class WebImageUpload(
        val errorCode: Int?,
        val callback: String?,
        val message: String?
    )
}
