package net.wellavik.planner.android

import net.mariages.launcher.R

/** Other resources of the image picker. */
object AppResources {
    /** Colour of the crop screen's menu icons. */
    val cropColor = R.color.image_picker_crop_icon
}
