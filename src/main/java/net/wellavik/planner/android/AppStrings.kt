/*
 * Maps the image picker's text to this app's string resource ids. Each value is an Int id that the
 * caller turns into text.
 */
package net.wellavik.planner.android

import net.mariages.launcher.R

/** String resources of the image picker (permission rationale and crop screen). */
object AppStrings {
    val rationaleTitle = R.string.image_picker_rationale_title
    val rationaleMessage = R.string.image_picker_rationale_message
    /** The rationale's button that goes to the camera. */
    val positiveButton = R.string.image_picker_camera
    /** The rationale's button that goes to the gallery. */
    val negativeButton = R.string.image_picker_gallery
    /**
     * The title of the crop screen.
     */
    val cropTitle = R.string.image_picker_crop
}
