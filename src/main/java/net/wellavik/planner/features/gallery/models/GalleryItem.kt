/*
 * Parcelable page descriptor written by hand. writeToParcel writes the five strings and then
 * index, and CREATOR reads them back in the same order as positional constructor arguments. Adding
 * or reordering a field therefore needs both sides changed together.
 */
package net.wellavik.planner.features.gallery.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of the gallery. type is "photo", "video", "videorama", "embedded" (url holds the
 * iframe), "tour" or "article"; index is the item's place in the site's slider, sent with its
 * analytics.
 */
data class GalleryItem(
    val type: String?,
    val url: String?,
    val title: String? = null,
    val description: String? = null,
    val screenshotUrl: String? = null,
    val index: Int = 0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in the order type, url, title, description, screenshotUrl. writeString accepts
        // null, so absent fields come back as null.
        listOf(type, url, title, description, screenshotUrl).forEach(parcel::writeString)
        parcel.writeInt(index)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GalleryItem> {
        override fun createFromParcel(parcel: Parcel) = GalleryItem(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<GalleryItem>(size)
    }
}
