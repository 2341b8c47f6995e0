/*
 * Builds the Facebook profile picture Uri for a user id, asking for a 480 by 480 image.
 */
package net.wellavik.libs.lib_oauth.extensions

import android.net.Uri
import com.facebook.internal.ImageRequest

private const val PICTURE_SIZE = 480

/**
 * The Graph API address of the profile picture of this Facebook user id.
 */
fun String.toProfilePictureUrl(): Uri = ImageRequest.getProfilePictureUri(this, PICTURE_SIZE, PICTURE_SIZE)
