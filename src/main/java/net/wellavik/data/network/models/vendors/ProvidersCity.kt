/*
 * Gson shapes for the directory's town search; the town is Serializable, the response wrappers are
 * not.
 */
package net.wellavik.data.network.models.vendors

import androidx.annotation.Keep
import java.io.Serializable

/** A town of the vendor directory: its region and province, its id and name, as the directory sends it. */
@Keep
data class ProvidersCity(
    val regionId: String? = null,
    val provinceId: String? = null,
    val townId: String? = null,
    val regionName: String? = null,
    val townName: String? = null
) : Serializable

/** The directory's answer with a list of towns: `{"response": {"results": [...]}}`. */
@Keep
class ProvidersCitiesResponse(val response: Results? = null) {
    /**
     * Holds the results array under response; either level may be null, so readers fall back to an
     * empty list.
     */
    @Keep
    class Results(val results: List<ProvidersCity>? = null)
}
