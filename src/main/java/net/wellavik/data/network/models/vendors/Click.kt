/*
 * Gson model of a vendor click in which only the origin id can change after construction.
 */
package net.wellavik.data.network.models.vendors

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A tap on a vendor as the directory tracks it: the vendor and storefront, the origin zone, and
 * the analytics event (category, action, label, value, non-interaction flag).
 */
@Keep
class Click(
    val companyId: String? = null,
    val storeFrontId: String? = null,
    originId: String? = null,
    val category: String? = null,
    val action: String? = null,
    val label: String? = null,
    val value: Int? = null,
    val nonInteractor: Int? = null,
    val customDimensions: Map<String, String>? = null
) {
    /**
     * Gson works on fields, and this is the only field holding the origin, so it is written and
     * read under the JSON name "originId".
     */
    @SerializedName("originId")
    private var origin: String? = originId

    /**
     * Computed from origin, with no field of its own.
     */
    val originId: String?
        get() = origin

    /**
     * The only way to change the origin once the click exists.
     */
    fun setOriginId(originId: String?) {
        origin = originId
    }
}
