/*
 * Downloads an image from a URL, saves it as a JPEG in the shared MediaStore image collection, and
 * swaps the share dialog's views between a loading, loaded and error state. The implementer
 * supplies the URL, the view binding, the download start and retry actions, and storage for the
 * saved item's Uri. loadImage fetches the bitmap and passes it to createFile, which writes it on
 * the IO dispatcher and then switches to the main thread for view updates. downloadWithPermission
 * must come first, because on versions before Q it asks for storage permission before any download
 * starts.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.managers

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.libraries.accessibility.extensions.setAccessibleDescription as setAccessibleText
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.loadBitmap
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.android.utils.AndroidVersion
import net.wellavik.planner.multi.home.HomeStrings
import net.wellavik.planner.multi.home.databinding.ShareCountdownBinding

interface ImageManager {
    fun startDownload(fragment: Fragment)
    fun getImageUrl(): String?
    fun retryDownload(fragment: Fragment)
    /**
     * A null binding means view updates are skipped, while the file save still runs.
     */
    fun getViewBinding(): ShareCountdownBinding?
    fun getImageUri(): Uri?
    fun setImageUri(uri: Uri?)

    /**
     * The work runs in the view lifecycle scope, so the coroutine is cancelled when the fragment's
     * view is destroyed.
     */
    private fun createFile(fragment: Fragment, bitmap: Bitmap) {
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis().toString())
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                        // From Q on, IS_PENDING 1 keeps the new item hidden from other apps until
                        // the finally block resets it to 0.
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                }
                val resolver = fragment.requireActivity().contentResolver
                setImageUri(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues))

                try {
                    resolver.openOutputStream(getImageUri() ?: throw Throwable("Failed to create new MediaStore record")).run {
                        if(this != null) {
                            // Quality 100 is the highest JPEG setting, and a false result from
                            // compress is treated as a failed save.
                            if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)) {
                                throw Throwable("Failed to save bitmap.")
                            }
                        } else throw Throwable("Failed to get output stream.")
                    }

                    getViewBinding()?.let {
                        showDownloadedImage(it, bitmap)
                    }
                } catch (e: Throwable) {
                    // Deletes the partly written row so that a failed save leaves no empty image
                    // entry behind.
                    getImageUri()?.let {
                        resolver.delete(it, null, null)
                    }
                    withContext(Dispatchers.Main) { showImageError(fragment) }
                } finally {
                    // The finally block runs after both success and failure and clears the pending
                    // flag on the row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                        getImageUri()?.let { resolver.update(it, contentValues, null, null) }
                    }
                }
            } catch (e: Throwable) {
                // Catches failures from before the inner try, such as requireActivity or insert
                // throwing.
                withContext(Dispatchers.Main) { showImageError(fragment) }
            }
        }
    }

    /**
     * Shows the loading dots first, and only a successful load followed by a successful save
     * replaces them with the image.
     */
    fun Fragment.loadImage() {
        getViewBinding()?.let { viewBinding ->
            viewBinding.dots.show()
            viewBinding.image.hide()
            viewBinding.imageError.hide()

            getImageUrl()?.let { urlImage ->
                with(viewBinding) {
                    shareButton.setAccessibleText(this@loadImage.getString(HomeStrings.downloadImage))
                    image.loadBitmap(
                        url = urlImage,
                        onResourceReady = { bitmap -> createFile(this@loadImage, bitmap) }
                    ) {
                        showImageError(this@loadImage)
                    }
                }
            } ?: showImageError(this)
        }
    }

    fun Fragment.downloadWithPermission() {
        activity?.apply {
            // From Q on, an app can add items to MediaStore without this permission, so the check
            // is skipped.
            if (!AndroidVersion.isAtLeastQ()) {
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission is missing and must be requested.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1423
                    )
                    // After the request is made, no download starts from this call.
                    return@apply
                }
            }

            startDownload(this@downloadWithPermission)
        }
    }

    private suspend fun showDownloadedImage(
        binding: ShareCountdownBinding,
        bitmap: Bitmap
    ) {
        withContext(Dispatchers.Main) {
            with(binding) {
                dots.hide()
                imageError.hide()
                image.show()
                image.setImageBitmap(bitmap)

                // The share button becomes usable only after the image is saved.
                shareButton.setAccessibleText(shareButton.resources.getString(HomeStrings.imageDownloaded))
                shareButton.componentEnabled = true
            }
        }
    }

    /**
     * Must run on the main thread because it changes views, which is why createFile wraps its
     * calls in withContext(Dispatchers.Main).
     */
    private fun showImageError(fragment: Fragment) {
        getViewBinding()?.let { viewBinding ->
            viewBinding.dots.hide()
            viewBinding.image.hide()
            viewBinding.shareButton.componentEnabled = false

            viewBinding.imageError.apply {
                show()
                setOnClickListener {
                    // Each tap hands control back to the implementer's retryDownload.
                    retryDownload(fragment)
                }
                setAccessibleText(fragment.getString(HomeStrings.imageErrorRetry))
            }
        }
    }
}
