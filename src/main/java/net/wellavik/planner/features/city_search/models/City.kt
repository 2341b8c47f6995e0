package net.wellavik.planner.features.city_search.models

/** A city found by the search: its id, its name and its region (state or province). */
data class City(val id: String, val desc: String, val region: String? = null)
