package net.wellavik.launcher.utils

/** A photo the user asked for that waits for the storage permission. */
sealed class ImageRequest

/** The wedding's cover photo. */
object CoverImageRequest : ImageRequest()

/** The user's avatar. */
object AvatarImageRequest : ImageRequest()
