/*
 * Registers the home feature with Koin: singletons for the home REST service and the messages
 * manager, view models resolved per screen, and a factory for the home card list. Most constructor
 * arguments come from get(), so their types must be registered in this module or another. The
 * profile editor and the adapter also take parameters supplied by the caller at the point of
 * request.
 */
package net.wellavik.planner.multi.home.di

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_messages.managers.MessagesManager
import net.wellavik.core.core_domain_messages.managers.MessagesManagerImpl
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.HomeData
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardState
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.planner.multi.home.presentation.adapters.HomeAdapter
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModelImplV2
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModelBase
import net.wellavik.planner.multi.home.presentation.fragments.reviews.viewmodel.GiveFeedbackViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The planner home: its view models (the home, its cards, the profile editor, the share
 * countdown, the feedback form, the view model shared with the activity), its card list and the
 * home's REST service on the core API.
 */
fun homeModule(): Module = module {
    // Built once from the shared HttpClient. A slash is appended so the service's base address
    // ends in one after the environment's core URL.
    single<HomeScreenService> { get<HttpClient>().createService(HomeScreenService::class.java, get<EnvironmentProvider>().coreUrl + "/") }
    single<MessagesManager> { MessagesManagerImpl(get(), get()) }

    viewModel { BaseViewModel() }
    viewModel { HomeScreenViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ChecklistCardState(get(), get(), get()) }
    viewModel { MyVendorCardState(get()) }
    // The caller passes editable as the first parameter when it asks for this view model.
    viewModel { (editable: Boolean) -> EditProfileViewModelImplV2(get(), get(), get(), get(), get(), editable) }
    viewModel { ShareCountdownViewModelBase(androidApplication(), get()) }
    // Reads the user, the app's version name and the device's OS release and model once, when the
    // view model is created. A missing version name or device token becomes an empty string.
    viewModel {
        val user = get<UserProvider>().getUser()
        val context = androidContext()
        GiveFeedbackViewModelImpl(
            get(),
            user.userId,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
            "Android ${Build.VERSION.RELEASE}",
            Build.MODEL,
            user.deviceToken.orEmpty()
        )
    }

    // Takes four parameters in this order but uses only homeData and fragment. The two card view
    // models come from fragment's own scope, so the adapter shares the same instances that
    // fragment gets.
    factory { (_: LiveData<Boolean>, homeData: HomeData, _: BaseViewModel, fragment: Fragment) ->
        HomeAdapter(homeData, fragment.getViewModel(), fragment.getViewModel())
    }
}
