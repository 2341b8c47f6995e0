/*
 * Models screen state as a closed set, so a when over ViewState2 can be exhaustive. Content holds
 * Any?, so readers cast it to what they expect.
 */
package net.wellavik.launcher.presentation.base.mvvm

/** What the home screen and its cards show: loading, their content, or a status (an error). */
sealed class ViewState2 {

    /** An error; [flag] says whether it is a lost connection. */
    data class Status(val flag: Boolean?, val message: String?) : ViewState2()

    data class Content(val value: Any?) : ViewState2()

    /** Loading, drawn with the screen's defaults. */
    class ViewStateDefaults : ViewState2()

    /** Loading. */
    object ViewStateKind : ViewState2()
}
