/*
 * Builds the Koin module for the reviews feature, and `preferencesName` comes from whoever loads
 * the module. It registers `ReviewViewModel` as a view model bound to `ReviewContract`, built from
 * fifteen review use cases that the container resolves. It also registers
 * `HappyMomentsManagerImpl` as a factory bound to `HappyMomentsManager`. Screens that ask for
 * either interface get these implementations, so every use case, `Context` and
 * `PreferencesProvider` must be defined in some module loaded alongside this one.
 */
package net.wellavik.planner.features.reviews.di

import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCase
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCase
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCase
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentUseCase
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateUseCase
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneUseCase
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedUseCase
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.planner.features.reviews.managers.HappyMomentsManagerImpl
import net.wellavik.planner.features.reviews.viewmodel.ReviewContract
import net.wellavik.planner.features.reviews.viewmodel.ReviewViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

fun reviewsFeatureModule(preferencesName: String) = module {

    // The Koin `viewModel` definition ties each instance to its ViewModel owner, so it survives
    // configuration changes rather than being rebuilt on each request.
    viewModel {
        // The explicit type on each local is what tells `get()` which definition to resolve. If a
        // type has no definition, resolution fails at runtime when the view model is first
        // requested, not at startup.
        val hasToOpenReviewLayerUseCase: HasToOpenReviewLayerUseCase = get()
        val sendReviewUseCase: SendReviewUseCase = get()
        val wasDontReviewSelectedUseCase: WasDontReviewSelectedUseCase = get()
        val setInternalReviewSentUseCase: SetInternalReviewSentUseCase = get()
        val isNewAppInstallUseCase: IsNewAppInstallUseCase = get()
        val isNewAppUpdateUseCase: IsNewAppUpdateUseCase = get()
        val resetReviewsLogicDataUseCase: ResetReviewsLogicDataUseCase = get()
        val setAppInstalledOrUpdatedDateUseCase: SetAppInstalledOrUpdatedDateUseCase = get()
        val increaseNumAppSessionsUseCase: IncreaseNumAppSessionsUseCase = get()
        val setRemindMeLaterDateUseCase: SetRemindMeLaterDateUseCase = get()
        val setReviewDoneUseCase: SetReviewDoneUseCase = get()
        val avoidShowOnCurrentVersionUseCase: AvoidShowOnCurrentVersionUseCase = get()
        val markUserHasInteractedWithReviewsOnCurrentVersionUseCase: MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase = get()
        val hasUserInteractedWithReviewsOnCurrentVersionUseCase: HasUserInteractedWithReviewsOnCurrentVersionUseCase = get()
        val preventShowingInThisSessionUseCase: PreventShowingInThisSessionUseCase = get()
        // The arguments are positional, so they must follow the constructor's parameter order.
        // Here `sendReviewUseCase` comes before `hasToOpenReviewLayerUseCase`, unlike the
        // declarations above, and swapping two parameters of the same type would not be caught.
        ReviewViewModel(
            sendReviewUseCase,
            hasToOpenReviewLayerUseCase,
            wasDontReviewSelectedUseCase,
            setInternalReviewSentUseCase,
            isNewAppInstallUseCase,
            isNewAppUpdateUseCase,
            resetReviewsLogicDataUseCase,
            setAppInstalledOrUpdatedDateUseCase,
            increaseNumAppSessionsUseCase,
            setRemindMeLaterDateUseCase,
            setReviewDoneUseCase,
            avoidShowOnCurrentVersionUseCase,
            markUserHasInteractedWithReviewsOnCurrentVersionUseCase,
            hasUserInteractedWithReviewsOnCurrentVersionUseCase,
            preventShowingInThisSessionUseCase
        )
    } bind ReviewContract::class

    // `factory` builds a new manager on every request. The two `get()` calls resolve `Context` and
    // `PreferencesProvider` from the constructor's parameter types. The captured `preferencesName`
    // makes every instance read and write the same preferences file, so all of them share the
    // counters.
    factory {
        HappyMomentsManagerImpl(
            get(),
            get(),
            preferencesName
        )
    } bind HappyMomentsManager::class
}
