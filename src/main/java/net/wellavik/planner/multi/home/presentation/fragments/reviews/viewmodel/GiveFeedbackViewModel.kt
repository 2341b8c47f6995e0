/*
 * Exposes the feedback screen's state as LiveData and accepts a message to send as a review.
 */
package net.wellavik.planner.multi.home.presentation.fragments.reviews.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface GiveFeedbackViewModel {
    val viewState: LiveData<ViewState>

    fun sendMessage(message: String)
}
