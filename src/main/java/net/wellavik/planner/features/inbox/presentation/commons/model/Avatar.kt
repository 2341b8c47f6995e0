package net.wellavik.planner.features.inbox.presentation.commons.model

import androidx.annotation.Keep

/** A contact's picture, or the colour behind the initial shown without one. */
@Keep
class Avatar(val imageUrl: String? = null, val colorHex: String? = null, val initial: String? = null)
