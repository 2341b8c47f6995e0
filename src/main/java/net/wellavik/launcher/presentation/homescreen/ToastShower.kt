/*
 * Shows a toast whose first value is a text resource id and whose second is the duration.
 */
package net.wellavik.launcher.presentation.homescreen

import android.widget.Toast

internal class ToastShower(
    private val fragment: HomeScreenFragment
) : (Pair<Int, Int>) -> Unit {
    override fun invoke(pair: Pair<Int, Int>) {
        Toast.makeText(fragment.context, pair.first, pair.second).show()
    }
}
