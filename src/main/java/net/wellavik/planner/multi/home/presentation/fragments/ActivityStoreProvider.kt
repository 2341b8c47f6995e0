/*
 * Supplies the hosting activity as a ViewModel store owner.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {

    /**
     * Call only while the fragment is attached, because a null activity fails the cast.
     */
    override fun invoke(): ViewModelStoreOwner =
        fragment.activity as ViewModelStoreOwner
}
