/*
 * A picker's country: the id is sent and searched by, the desc is shown.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

data class Country(val id: String, val desc: String)
