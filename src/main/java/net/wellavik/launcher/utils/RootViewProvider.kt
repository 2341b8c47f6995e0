/*
 * Holds the main screen's root view for the whole process. The weak reference lets the view be
 * collected once the screen is gone, so readers must expect null.
 */
package net.wellavik.launcher.utils

import android.view.View
import java.lang.ref.WeakReference

/** The main screen's root view, set by the main screen, read to measure the keyboard and the bars. */
object RootViewProvider {
    private var rootView: WeakReference<View>? = null

    fun setRootView(view: View?) {
        // A null view clears the reference.
        rootView = view?.let(::WeakReference)
    }

    fun rootView(): View? = rootView?.get()
}
