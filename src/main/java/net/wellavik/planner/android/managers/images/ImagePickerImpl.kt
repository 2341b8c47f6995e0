/*
 * Gets an image from the gallery or camera and turns it into a saved JPEG file, optionally through
 * a cropping step. The pick methods check runtime permissions, then either start the picker or
 * camera activity or request the missing permissions. The class does not receive activity or
 * permission results itself: it takes them as intents and URIs passed to onCropImage,
 * processSelectedImage and getCroppedImageUri. Both result paths load the image with Glide and
 * write it to the images folder. onCropImage then opens the cropper, while processSelectedImage
 * hands the file to the result listener. A failed load or write calls the cancel listener, and
 * imageUri carries the chosen image between these calls.
 */
package net.wellavik.planner.android.managers.images

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.theartofdev.edmodo.cropper.CropImage
import java.io.File
import java.io.FileOutputStream
import net.wellavik.libraries.android.classes.FileUtils
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.planner.android.AppResources
import net.wellavik.planner.android.AppStrings
import net.wellavik.planner.android.managers.media.CameraOutputProvider
import net.wellavik.planner.android.utils.AndroidVersion

/**
 * [ImagePicker] implementation
 *
 * @param previewSize Size for preview scaled image
 * @param cropSize Size for scaled cropped image
 */
class ImagePickerImpl(
    private val previewSize: Pair<Int, Int>? = null,
    private val cropSize: Pair<Int, Int>? = null,
) : ImagePicker {

    /**
     * Called with the saved file only from processSelectedImage, and is settable only through
     * setResultListener.
     */
    var resultListener: ((File) -> Unit)? = null
        private set
    /**
     * Called when a Glide load fails or the bitmap cannot be saved; a denied permission never
     * calls it.
     */
    var cancelListener: (() -> Unit)? = null
        private set
    /**
     * Set to the camera output by startCameraCapture and cleared by startGalleryPick. onCropImage
     * replaces it when the intent carries data, and processSelectedImage replaces it with its uri.
     */
    private var imageUri: Uri? = null

    /**
     * Starts the gallery picker
     *
     * @param activity [Activity] to create resultIntent
     */
    override fun pickFromGallery(activity: Activity?) {
        activity?.let {
            // From Android Q on, no storage permission is asked for; below Q,
            // WRITE_EXTERNAL_STORAGE must already be granted.
            if (AndroidVersion.isAtLeastQ()) {
                startGalleryPick(activity)
            } else {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    startGalleryPick(activity)
                } else {
                    // Request code 30. The picker is not started here, and nothing in this class
                    // retries the pick after the user answers.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(permission),
                        30,
                    )
                }
            }
        }
    }

    /**
     * Starts the camera
     *
     * @param activity [Activity] to create resultIntent
     */
    override fun pickFromCamera(activity: Activity?) {
        activity ?: return

        val cameraPermission = Manifest.permission.CAMERA
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        val grantedCamera: Boolean = ContextCompat.checkSelfPermission(activity, cameraPermission) ==
            PackageManager.PERMISSION_GRANTED

        // On Q and later the write permission counts as granted without checking it.
        val grantedWrite: Boolean = AndroidVersion.isAtLeastQ() ||
            ContextCompat.checkSelfPermission(activity, writePermission) == PackageManager.PERMISSION_GRANTED

        if (grantedCamera && grantedWrite) {
            startCameraCapture(activity)

            return
        }

        // Only the missing permissions are requested. For example, below Q with camera granted and
        // write denied, the array is just [WRITE_EXTERNAL_STORAGE].
        val permissions = mutableListOf<String>()

        if (!grantedCamera) {
            permissions.add(cameraPermission)
        }

        if (!AndroidVersion.isAtLeastQ() && !grantedWrite) {
            permissions.add(writePermission)
        }

        // Request code 40; the camera is not started until pickFromCamera runs again with both
        // permissions granted.
        ActivityCompat.requestPermissions(
            activity,
            permissions.toTypedArray(),
            40,
        )
    }

    override fun setCancelListener(listener: (() -> Unit)?) {
        cancelListener = listener
    }

    override fun onCropImage(activity: Activity?, intent: Intent?) {
        // A URI in the result intent wins. Otherwise the URI stored earlier is used, such as the
        // camera output from startCameraCapture.
        if (intent?.data != null) {
            imageUri = intent.data
        }

        // With no URI or no activity, nothing happens and no listener is called.
        imageUri ?: return
        activity ?: return

        activity.takeIf { it.isActivityAlive() }?.let {
            // The bitmap is loaded without the preview size override and written to a new file.
            // The cropper gets that file's URI, not imageUri.
            Glide
                .with(it)
                .asBitmap()
                .load(imageUri)
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        val imageFile = saveBitmapToFile(activity, resource)
                        if (imageFile != null) {
                            startCrop(activity, Uri.fromFile(imageFile))
                        } else {
                            cancelListener?.invoke()
                        }

                        // Returning false lets Glide carry on with its normal handling of the
                        // result.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Bitmap>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // A failed load is reported to the caller as a cancellation.
                        cancelListener?.invoke()

                        return false
                    }
                })
                .submit()
        }
    }

    /**
     * Set the listener to get [File] result
     *
     * @param listener [File] callback listener
     */
    override fun setResultListener(listener: ((File) -> Unit)?) {
        resultListener = listener
    }

    override fun processSelectedImage(activity: Activity?, uri: Uri?) {
        // A dead activity or a null uri returns without calling either listener.
        val activityAlive = activity?.takeIf { it.isActivityAlive() } ?: return

        uri ?: return

        imageUri = uri

        // With previewSize = (400, 300), Glide is asked for a 400x300-sized bitmap. With null, the
        // source size is kept.
        val options = RequestOptions().apply {
            previewSize?.let {
                override(it.first, it.second)
            }
        }

        Glide
            .with(activityAlive)
            .asBitmap()
            .apply(options)
            .load(imageUri)
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    val imageFile = saveBitmapToFile(activity, resource)

                    if (imageFile != null) {
                        // No cropping on this path: the saved file goes straight to the result
                        // listener.
                        resultListener?.invoke(imageFile)
                    } else {
                        cancelListener?.invoke()
                    }

                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Bitmap>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    cancelListener?.invoke()

                    return false
                }
            })
            .submit()
    }

    /**
     * Show the explanation dialog to pick image
     * from gallery or from camera
     *
     * @param activity [Activity] to put permissionRationale
     */
    override fun showPermissionRationale(activity: Activity?) {
        activity?.let {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(AppStrings.rationaleTitle)
            builder.setMessage(AppStrings.rationaleMessage)

            // Positive goes to the camera and negative to the gallery, and each runs its own
            // permission checks again.
            builder.setPositiveButton(AppStrings.positiveButton) { dialog, _ ->
                dialog.dismiss()
                pickFromCamera(activity)
            }

            builder.setNegativeButton(AppStrings.negativeButton) { dialog, _ ->
                dialog.dismiss()
                pickFromGallery(activity)
            }

            builder.create().show()
        }
    }

    /**
     * Get the result URI to returned image from intent
     *
     * @return [Uri] of the image or null
     */
    override fun getCroppedImageUri(intent: Intent?): Uri? {
        // The crop result is read from the intent returned for request 501; a missing result gives
        // null.
        val cropResult = CropImage.getActivityResult(intent)

        return cropResult?.uri
    }

    //region internal methods
//----------------------------------------------------------------------------------------------------------------------

    /**
     * Save the image bitmap to a image file
     *
     * @return [File] with saved bitmap or null
     */
    private fun saveBitmapToFile(context: Context?, bitmap: Bitmap?): File? {
            // A null bitmap gives null, which callers treat as a cancellation.
            bitmap ?: return null

        // If the folder is null, File(null, name) is just the bare file name.
        val imageFileFolder: File? = FileUtils.getImagesDir(context)
        val imageFile = createImageFile(imageFileFolder)

        // Any throwable, including the one writeJpeg rethrows, becomes a null result.
        return try {
            writeJpeg(bitmap, imageFile)

            imageFile
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Starts the gallery picker
     *
     * @param activity [Activity] to create resultIntent
     */
    private fun startGalleryPick(activity: Activity?) {
        activity ?: return

        // Clears any earlier camera URI, so a later onCropImage depends on the intent's data.
        imageUri = null
        // Request code 301, filtered to image MIME types.
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        activity.startActivityForResult(pickIntent, 301)
    }

    /**
     * Starts the camera with a new uri/File output
     *
     * @param activity [Activity] to create resultIntent
     */
    private fun startCameraCapture(activity: Activity?) {
        activity ?: return

        val resolver = activity.contentResolver
        // If no output entry is created, the camera is not started and no listener is called.
        val uri = FileUtils.insertImage(resolver, CameraOutputProvider.create(activity))

        imageUri = uri
        imageUri ?: return

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the full image to this URI; request code 401.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

        activity.startActivityForResult(captureIntent, 401)
    }

    /**
     * Starts the image cropper to crop a recently
     * selected image from gallery or camera.
     *
     * @param activity [Activity] to create resultIntent
     */
    private fun startCrop(activity: Activity?, uri: Uri?) {
        activity ?: return

        // The cropper has no title, allows rotation, and disables counter rotation and flipping.
        val builder = CropImage.activity(uri)
            .setActivityTitle(null)
            .setCropMenuCropButtonTitle(activity.getString(AppStrings.cropTitle))
            .setActivityMenuIconColor(activity.getColorCompat(AppResources.cropColor))
            .setAllowRotation(true)
            .setAllowCounterRotation(false)
            .setAllowFlipping(false)

        // Only the aspect ratio is fixed, not the pixel size: (16, 9) locks the crop frame to
        // 16:9, while null leaves it free.
        if (cropSize != null) {
            builder.setAspectRatio(cropSize.first, cropSize.second)
        }

        // Request code 501; its result is read through getCroppedImageUri.
        activity.startActivityForResult(builder.getIntent(activity), 501)
    }

    /**
     * Create the image [File] on the dir
     *
     * @param dir to put the [File]
     *
     * @return [File] created on the dir
     */
    private fun createImageFile(dir: File?): File {
        // The name is image-<millis>.jpg, so two saves in the same millisecond get the same name
        // and the second overwrites the first.
        val name = "image-${System.currentTimeMillis()}.jpg"

        return File(dir, name)
    }

    @Throws(Throwable::class)
    private fun writeJpeg(bitmap: Bitmap, imageFile: File?) {
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(imageFile)
            // The full bounds and an identity Matrix give a bitmap of the same width and height,
            // so no scaling happens here.
            val scaledBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                Matrix(),
                true,
            )
            // JPEG quality is 90 out of 100.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: Throwable) {
            // On failure the stream is closed if it was opened. A null stream means
            // FileOutputStream itself threw.
            try {
                outputStream?.close()
            } catch (closeError: Throwable) {
                // A failing close is ignored, the write already failed
            }
            // The original exception is replaced by a bare Throwable, so its cause is not passed
            // on. saveBitmapToFile catches it and returns null.
            throw Throwable()
        }
    }

//endregion
}
