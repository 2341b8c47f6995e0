package net.wellavik.domain.vendors.filters

import androidx.annotation.Keep
import java.io.Serializable

/** A place picked in the vendor filters: its region, province and town ids, the name shown beside it (its region) and the town's name. */
@Keep
class FilterCitiesEntity(
    val regionId: String? = null,
    val provinceId: String? = null,
    val cityId: String? = null,
    val name: String? = null,
    val townName: String? = null
) : Serializable
