/*
 * Hands out the fragment's host activity as a ViewModelStoreOwner, reading it on each call, so the
 * fragment must be attached when invoked.
 */
package net.wellavik.launcher.presentation.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
