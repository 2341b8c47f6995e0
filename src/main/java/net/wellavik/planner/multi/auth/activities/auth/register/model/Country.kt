package net.wellavik.planner.multi.auth.activities.auth.register.model

/**
 * A country of the registration form, as an id and a desc string.
 */
data class Country(val id: String, val desc: String)
