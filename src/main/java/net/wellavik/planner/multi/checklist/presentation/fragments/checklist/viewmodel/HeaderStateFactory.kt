/*
 * Lazy initializer for the header LiveData, starting it at zero total and zero completed tasks
 * instead of no value.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

internal object HeaderStateFactory : () -> MutableLiveData<Header> {
    override fun invoke(): MutableLiveData<Header> = MutableLiveData(Header(0, 0))
}
