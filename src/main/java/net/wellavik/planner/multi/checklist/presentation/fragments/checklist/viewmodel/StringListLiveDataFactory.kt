/*
 * Lazy initializer giving the category-name LiveData an empty list instead of no value.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData

internal object StringListLiveDataFactory : () -> MutableLiveData<List<String>> {
    override fun invoke(): MutableLiveData<List<String>> = MutableLiveData(emptyList())
}
