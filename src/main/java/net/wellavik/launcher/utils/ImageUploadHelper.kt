/*
 * Keeps a web page's upload request from the moment the page asks until the camera or gallery
 * returns. requestUpload stores the photo's type and scripts and fires the dialog event, and
 * setPhotoUri records where the camera writes. onActivityResult loads the picked image as a bitmap
 * with Glide into an UploadTarget that carries the stored scripts. The state lives in this object,
 * so requestUpload must come before onActivityResult. Only one request is held at a time, and a
 * new one replaces it.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.bumptech.glide.Glide
import net.wellavik.core.core_domain_user.usecases.webimage.UploadWebImageUseCase
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/**
 * Uploads a photo a web page asked for: the page's request ([requestUpload]) opens the photo
 * source dialog, and the photo taken or picked ([onActivityResult], code 100) goes to the server
 * through an [UploadTarget], which answers the page.
 */
class ImageUploadHelper(
    private val context: Context,
    private val uploadWebImageUseCase: UploadWebImageUseCase,
    private val trackingApi: TrackingApi,
    private val networkManager: NetworkManager,
    private val eventTracker: EventTracker
) {
    /**
     * Not cleared after an upload, so a later result without data falls back to it.
     */
    private var photoUri: Uri? = null
    private var uploaderType: String? = null
    private var callbackScript: String? = null
    private var errorCallbackScript: String? = null

    /** Where the camera writes the photo being taken. */
    fun setPhotoUri(uri: Uri?) {
        photoUri = uri
    }

    fun getPhotoUri(): Uri? = photoUri

    /** A page's upload request: what the photo is for, and the scripts to run once it is sent or failed. */
    fun requestUpload(uploaderType: String?, callbackScript: String?, errorCallbackScript: String?) {
        this.uploaderType = uploaderType
        this.callbackScript = callbackScript
        this.errorCallbackScript = errorCallbackScript
        // Posts to the dialog event so its observer opens the photo source dialog.
        eventTracker.imageSourceDialogEvent().postValue(Event(true))
    }

    /**
     * The camera's photo is the stored uri; the gallery's comes in [data]. Nothing is sent when the
     * user cancelled or no page asked for a photo.
     */
    fun onActivityResult(activity: Activity, webView: WebView?, resultCode: Int, data: Intent?) {
        val type = uploaderType
        // The gallery's uri takes precedence over the camera's when both exist.
        val uri = data?.data ?: photoUri
        if (resultCode != Activity.RESULT_OK || type == null || uri == null) return
        // Glide loads the bitmap and then hands it to the target; a web view that is not a
        // NestedScrollWebView is passed as null.
        Glide.with(activity).asBitmap().load(uri).into(
            UploadTarget(
                context, uploadWebImageUseCase, type, webView as? NestedScrollWebView,
                callbackScript, errorCallbackScript, uri, trackingApi, networkManager
            )
        )
        // Cleared once the load starts, so a second result for the same request sends nothing; the
        // scripts stay until the next request overwrites them.
        uploaderType = null
    }
}
