/*
 * A snackbar request that is carried between components as JSON.
 */
package net.wellavik.planner.ui.views.snackbar

import com.google.gson.Gson

/**
 * A snackbar a web page asks for: its [title], [message] (the action's text on the page side),
 * [style] ("default", "success", "error"...) and where it comes from ([origin]). It travels as
 * JSON between the page bridge and the main screen.
 */
data class SnackBarConfig(
    val title: String,
    val message: String?,
    val style: String,
    val origin: String,
) {
    /**
     * A new Gson instance turns the object into JSON whose keys are the property names.
     */
    fun serialize(): String = Gson().toJson(this)
}
