/*
 * Defers bottom-sheet setup until a view has been laid out, and reports whether the fragment or
 * the sheet went away meanwhile.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Once [view] is laid out, puts the bottom sheet that holds it in [state] with [peekHeight]
 * (BottomSheetBehavior values). If the fragment's view is gone by then, [viewDestroyed] runs; if
 * [view] is no longer in a sheet, [viewDetached] runs.
 */
fun Fragment.whenLaidOut(
    view: View,
    state: Int,
    peekHeight: Int,
    viewDestroyed: () -> Unit,
    viewDetached: () -> Unit,
) {
    view.doOnLayout {
        val sheet = view.parent as? View
        when {
            // this is the fragment here, since doOnLayout passes the view as an argument, not as a
            // receiver.
            this.view == null -> viewDestroyed()
            sheet == null -> viewDetached()
            else -> BottomSheetBehavior.from(sheet).also {
                it.peekHeight = peekHeight
                it.state = state
            }
        }
    }
}
