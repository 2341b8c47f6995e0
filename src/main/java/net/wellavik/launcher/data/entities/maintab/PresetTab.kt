/*
 * Site tab that also records which native screen kind, home or vendors, it stands for.
 */
package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern

/** A site tab that the app shows with its own native screen when [kind] has one. */
class PresetTab(
    destinationId: Int,
    titleRes: Int,
    iconRes: Int,
    val kind: PresetTabKind,
    paramsHome: Int,
    clickTrack: () -> String,
    matchPattern: Pattern,
    openPattern: Pattern,
    url: Uri,
) : IntentTab(destinationId, titleRes, iconRes, paramsHome, clickTrack, matchPattern, openPattern, url) {
    /**
     * Only these two kinds exist for preset tabs.
     */
    enum class PresetTabKind { HOME, VENDORS }
}
