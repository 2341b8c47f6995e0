/*
 * ViewModel that passes each UpdateAppAlertViewModel call straight to one injected use case,
 * except resetInteractionsIfRecommended, which combines two use cases. Every result comes back
 * synchronously from the use case, and the class keeps no state of its own. Rx subscription
 * handling is delegated to an RxSubscriptionManagerImpl created for each instance.
 */
package net.wellavik.launcher.presentation.screens.main.updateappalert

import androidx.lifecycle.ViewModel
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayer
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersion
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlert
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlert
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractions
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl

class UpdateAppAlertViewModelImpl(
    private val isNewAppUpdateUseCase: IsNewAppUpdateUseCase,
    private val hasToShowAppLayerUseCase: HasToShowAppLayer,
    private val markUpdateClickedUseCase: MarkUpdateClickedOnUpdateAppAlert,
    private val markCloseClickedUseCase: MarkCloseClickedOnUpdateAppAlert,
    private val isAppInRecommendedVersionUseCase: IsAppInRecommendedVersion,
    private val resetInteractionsUseCase: ResetUpdateAppButtonInteractions,
) : ViewModel(), UpdateAppAlertViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    override fun markUpdateClicked() {
        markUpdateClickedUseCase.invoke()
    }

    /**
     * A true result makes checkForAppUpdate open the app store. That check runs after any
     * interaction reset for a new update.
     */
    override fun hasToShowAppLayer(appVersion: String): Boolean {
        return hasToShowAppLayerUseCase.invoke(appVersion)
    }

    /**
     * The view uses this to decide whether to try the interaction reset for the current version
     * name.
     */
    override fun isNewAppUpdate(appVersion: String): Boolean {
        return isNewAppUpdateUseCase.invoke(appVersion)
    }

    override fun markCloseClicked() {
        markCloseClickedUseCase.invoke()
    }

    /**
     * The update-button interactions are reset only when the given version counts as recommended.
     * A version that the recommended check rejects leaves the stored interactions unchanged.
     */
    override fun resetInteractionsIfRecommended(appVersion: String) {
        val isAppInRecommended = isAppInRecommendedVersionUseCase.invoke(appVersion)

        if (isAppInRecommended) {
            resetInteractionsUseCase.invoke()
        }
    }
}
