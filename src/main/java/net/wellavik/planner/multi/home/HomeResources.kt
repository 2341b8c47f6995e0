/*
 * Gathers the home module's resource IDs into one object per resource kind, so views refer to
 * strings, plurals, colors, a drawable and styles through these names. Each value is an R ID,
 * resolved against Resources only where it is used.
 */
package net.wellavik.planner.multi.home

/** The home's resources under the names its views use. */
object HomeStrings {
    val showPhotoOptionsDescription = R.string.home_show_photo_options
    val hidePhotoOptionsDescription = R.string.home_hide_photo_options
    val downloadImage = R.string.home_download_image
    val imageDownloaded = R.string.home_image_downloaded
    val imageErrorRetry = R.string.home_image_error_retry
    val PROFILE_NAME_HINT_USER = R.string.home_profile_name_hint_user
    val PROFILE_NAME_HINT_PARTNER = R.string.home_profile_name_hint_partner
    val MESSAGES_DESCRIPTION = R.string.home_messages_description
    val NAME_PLACEHOLDER = R.string.home_name_placeholder
}

/**
 * Plural IDs must be read with a quantity, such as getQuantityString(id, 3, 3), which picks the
 * form for that count.
 */
object HomePlurals {
    val countdownDays = R.plurals.countdown_days
    val countdownHours = R.plurals.countdown_hours
    val countdownMinutes = R.plurals.countdown_minutes
    val countdownSeconds = R.plurals.countdown_seconds
}

/**
 * NAME and PLACEHOLDER use the same keys as HomeTextStyles.
 */
object HomeColorRes {
    val photoActionForeground = R.color.home_photo_action_foreground
    val photoActionBackground = R.color.home_photo_action_background
    val NAME = R.color.home_name
    val PLACEHOLDER = R.color.home_placeholder
}

object HomeDrawables {
    val headerPhotoPlaceholder = R.drawable.home_header_photo_placeholder
}

object HomeIntegers {
    /** The home's views take their style from the theme's defaults. */
    const val defaultStyleAttr = 0
}

object HomeTextStyles {
    val NAME = R.style.HomeToolbarName
    val PLACEHOLDER = R.style.HomeToolbarPlaceholder
}
