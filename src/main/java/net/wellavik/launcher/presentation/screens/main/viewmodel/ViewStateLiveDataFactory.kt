/*
 * Creates a new MutableLiveData for ViewState on each call. Its value starts unset.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState

object ViewStateLiveDataFactory : () -> MutableLiveData<ViewState> {
    override fun invoke(): MutableLiveData<ViewState> = MutableLiveData()
}
