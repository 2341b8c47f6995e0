/*
 * Builds a Koin module that wires the review feature: a remote data source, a preferences data
 * source, a repository built from two resolved dependencies, and a set of use cases that are each
 * built from one resolved dependency. The caller supplies the endpoint, the preferences name, an
 * enable flag and a connectivity check. The definitions capture these and pass them to the data
 * sources when Koin first creates them. The three data-layer objects are singletons, while every
 * use case is a factory, so each injection gets a fresh wrapper over the shared singletons. Koin
 * resolves definitions lazily by type, so the order of declarations inside the block does not
 * matter.
 */
package net.wellavik.core.core_domain_review.di

import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferencesDataSource
import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferencesDataSourceImpl
import net.wellavik.core.core_domain_review.data.datasources.remotereview.RemoteReviewDataSource
import net.wellavik.core.core_domain_review.data.datasources.remotereview.RemoteReviewDataSourceImpl
import net.wellavik.core.core_domain_review.data.repositories.ReviewRepositoryImpl
import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCase
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCase
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.resetinstallorupdatedate.ResetInstallOrUpdateDateUseCase
import net.wellavik.core.core_domain_review.usecases.resetinstallorupdatedate.ResetInstallOrUpdateDateUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.resetnumappsessions.ResetNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.resetnumappsessions.ResetNumAppSessionsUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCase
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateImpl
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCaseImpl
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentImpl
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentUseCase
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateImpl
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateUseCase
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneImpl
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneUseCase
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedImpl
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedUseCase
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The arguments are plain values fixed when the module is built, except isInternetAvailable. That
 * one is a function, so the remote source can query connectivity each time it calls it, rather
 * than reading a value frozen at module creation.
 */
fun reviewModule(
    apiUrl: String,
    preferencesName: String,
    reviewEnabled: Boolean,
    isInternetAvailable: () -> Boolean,
): Module = module {
    // Koin creates this once, on first resolution, and then shares it. bind also registers it
    // under RemoteReviewDataSource, so anyone asking for that interface gets this same instance.
    // The first argument is resolved from the container by the constructor's parameter type.
    single { RemoteReviewDataSourceImpl(get(), apiUrl, isInternetAvailable) } bind RemoteReviewDataSource::class
    // Each of the nine named lookups must match a qualifier registered elsewhere in the container.
    // If one is missing, Koin throws when this singleton is first resolved, not when the module
    // loads. Arguments are positional, so their order must match the constructor's parameters.
    // Swapping two qualifiers of the same type would compile but pair each value with the wrong
    // parameter.
    single {
        ReviewPreferencesDataSourceImpl(
            get(),
            preferencesName,
            reviewEnabled,
            get(named("Reviews.numSessionsKey")),
            get(named("Reviews.lastAppVersionKey")),
            get(named("Reviews.installOrUpdateDateKey")),
            get(named("Reviews.dontReviewKey")),
            get(named("Reviews.internalReviewSentKey")),
            get(named("Reviews.remindMeLaterKey")),
            get(named("Reviews.reviewDoneKey")),
            get(named("Reviews.avoidShowOnCurrentVersionKey")),
            get(named("Reviews.userHasInteractedWithReviewsOnCurrentVersionKey")),
        )
    } bind ReviewPreferencesDataSource::class
    // Both arguments are resolved by the constructor's parameter types. Because the data sources
    // above are bound to their interfaces, a constructor taking those interfaces receives the
    // shared singletons.
    single {
        ReviewRepositoryImpl(
            get(),
            get(),
        )
    } bind ReviewRepository::class
    // Use cases are factories, so each resolution builds a new instance. No state kept in a
    // use-case object is shared between two injection sites; shared state can only live in the
    // singletons they are given.
    factory { AvoidShowOnCurrentVersionUseCaseImpl(get()) } bind AvoidShowOnCurrentVersionUseCase::class
    factory { HasToOpenReviewLayerUseCaseImpl(get()) } bind HasToOpenReviewLayerUseCase::class
    factory { HasUserInteractedWithReviewsOnCurrentVersionUseCaseImpl(get()) } bind HasUserInteractedWithReviewsOnCurrentVersionUseCase::class
    factory { IncreaseNumAppSessionsUseCaseImpl(get()) } bind IncreaseNumAppSessionsUseCase::class
    factory { IsNewAppInstallUseCaseImpl(get()) } bind IsNewAppInstallUseCase::class
    factory { IsNewAppUpdateUseCaseImpl(get()) } bind IsNewAppUpdateUseCase::class
    factory { MarkUserHasInteractedWithReviewsOnCurrentVersionUseCaseImpl(get()) } bind MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase::class
    factory { PreventShowingInThisSessionUseCaseImpl(get()) } bind PreventShowingInThisSessionUseCase::class
    factory { ResetInstallOrUpdateDateUseCaseImpl(get()) } bind ResetInstallOrUpdateDateUseCase::class
    factory { ResetNumAppSessionsUseCaseImpl(get()) } bind ResetNumAppSessionsUseCase::class
    factory { ResetReviewsLogicDataUseCaseImpl(get()) } bind ResetReviewsLogicDataUseCase::class
    factory { SendReviewUseCaseImpl(get()) } bind SendReviewUseCase::class
    // Several Impl classes from here down drop the UseCase suffix. Binding each to its UseCase
    // interface is what lets consumers inject them under the interface name.
    factory { SetAppInstalledOrUpdatedDateImpl(get()) } bind SetAppInstalledOrUpdatedDateUseCase::class
    factory { SetAppVersionUseCaseImpl(get()) } bind SetAppVersionUseCase::class
    factory { WasDontReviewSelectedImpl(get()) } bind WasDontReviewSelectedUseCase::class
    factory { SetInternalReviewSentImpl(get()) } bind SetInternalReviewSentUseCase::class
    factory { SetRemindMeLaterDateImpl(get()) } bind SetRemindMeLaterDateUseCase::class
    factory { SetReviewDoneImpl(get()) } bind SetReviewDoneUseCase::class
}
