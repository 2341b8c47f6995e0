/*
 * Lazy initializer for the view-state LiveData, left without a value until the first load posts
 * one.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState

internal object ViewStateLiveDataFactory : () -> MutableLiveData<ViewState> {
    override fun invoke(): MutableLiveData<ViewState> = MutableLiveData()
}
