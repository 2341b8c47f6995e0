package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern

/** A site tab shown in a web view. */
class ActionTab(
    destinationId: Int,
    titleRes: Int,
    iconRes: Int,
    paramsHome: Int,
    clickTrack: () -> String,
    matchPattern: Pattern,
    openPattern: Pattern,
    url: Uri,
) : IntentTab(destinationId, titleRes, iconRes, paramsHome, clickTrack, matchPattern, openPattern, url)
