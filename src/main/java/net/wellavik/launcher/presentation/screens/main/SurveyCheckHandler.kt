/*
 * Decides what to show after a survey check. If the surveys manager reports availability, it is
 * shown and the settings are refreshed. Otherwise the session user is shown, but only when a
 * stored user exists and a view model was supplied.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel

class SurveyCheckHandler(
    private val activity: MainActivity,
    private val viewModel: BaseViewModel?,
) : Lambda<Unit>(1), Function1<Boolean?, Unit> {

    fun handleSurveyResult(value: Boolean?) {
        when {
            // run maps an unavailable manager to null, so apply runs only for an available one;
            // the non-null result then selects this branch and skips the user fallback.
            activity.surveysManager.run { if (isAvailable) this else null }?.apply {
                show()
                this@SurveyCheckHandler.activity.settings.refresh()
            } != null -> Unit
            this.activity.settings.hasUser() && viewModel != null -> {
                this.activity.showUser(this.activity.alertView.session)
            }
        }
    }

    override operator fun invoke(value: Boolean?) {
        handleSurveyResult(value)
    }
}
