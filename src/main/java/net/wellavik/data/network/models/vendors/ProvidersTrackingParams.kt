package net.wellavik.data.network.models.vendors

import androidx.annotation.Keep

/** The tracking a vendor of the directory carries for a tap on it. */
@Keep
class ProvidersTrackingParams(val click: Click? = null)
