/*
 * Order matters, because the ordinal offsets both the pick and the crop request codes.
 */
package net.wellavik.launcher.presentation.utils

/** What a picked photo is for: the home header's cover, the user's avatar or the partner's. */
enum class CoverType {
    COVER,
    USER_AVATAR,
    PARTNER_AVATAR
}
