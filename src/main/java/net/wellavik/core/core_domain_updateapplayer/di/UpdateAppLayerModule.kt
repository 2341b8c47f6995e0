/*
 * Builds a Koin module that wires the update layer feature: the preferences data source, a
 * repository over it, and five use cases over the repository. The data source and the repository
 * are singles, so all use cases share one data source. Each use case is a factory and is created
 * anew on every request. The caller supplies the preferences store name and the recommended
 * version. The PreferencesProvider and the two qualified key strings must be resolvable from the
 * Koin graph, or creating the data source fails.
 */
package net.wellavik.core.core_domain_updateapplayer.di

import net.wellavik.core.core_domain_updateapplayer.data.datasources.preferencesupdateapplayer.PreferenceUpdateAppLayerDS
import net.wellavik.core.core_domain_updateapplayer.data.datasources.preferencesupdateapplayer.PreferenceUpdateAppLayerDSImpl
import net.wellavik.core.core_domain_updateapplayer.data.repositories.UpdateAppLayerRepositoryImpl
import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayer
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersion
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlert
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlert
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlertImpl
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractions
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsImpl

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The recommended version is handed on as Lazy without being read, so building the module does not
 * compute it; it is first read when the data source checks a version.
 */
fun updateAppLayerModule(
    preferencesName: String,
    updateRecommendationAlertVersion: Lazy<String>,
) = module {
    // The bind clause also registers this instance under the PreferenceUpdateAppLayerDS interface,
    // which is the type the repository asks for.
    single {
        PreferenceUpdateAppLayerDSImpl(
            preferencesProvider = get(),
            preferencesName = preferencesName,
            updateRecommendationAlertVersion = updateRecommendationAlertVersion,
            userHasClickedOnUpdateAppAlertKey = get(named("UpdateAppLayer.userHasClickedOnUpdateAppAlertKey")),
            userHasClickedOnCloseAppAlertKey = get(named("UpdateAppLayer.userHasClickedOnCloseAppAlertKey")),
        )
    } bind PreferenceUpdateAppLayerDS::class

    // get() resolves the data source through the interface bound above, so every repository user
    // reaches the same single instance.
    single { UpdateAppLayerRepositoryImpl(preferenceUpdateAppLayerDS = get()) } bind UpdateAppLayerRepository::class

    // Use cases take UpdateAppLayerRepository by interface, which the bind on the repository line
    // makes resolvable.
    factory { HasToShowAppLayerImpl(updateAppLayerRepository = get()) } bind HasToShowAppLayer::class

    factory { MarkUpdateClickedOnUpdateAppAlertImpl(updateAppLayerRepository = get()) } bind MarkUpdateClickedOnUpdateAppAlert::class

    factory { MarkCloseClickedOnUpdateAppAlertImpl(updateAppLayerRepository = get()) } bind MarkCloseClickedOnUpdateAppAlert::class

    factory { IsAppInRecommendedVersionImpl(updateAppLayerRepository = get()) } bind IsAppInRecommendedVersion::class

    factory { ResetUpdateAppButtonInteractionsImpl(updateAppLayerRepository = get()) } bind ResetUpdateAppButtonInteractions::class
}
