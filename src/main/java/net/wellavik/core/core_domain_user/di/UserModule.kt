/*
 * Koin wiring for the user domain, built from the base URLs and the connectivity function the
 * caller passes in. Repositories are singles whose data sources are constructed inline, so each
 * data source lives only inside its repository and is never itself in the container. Use cases are
 * factories that receive those shared repositories. Nothing is created while the module is built:
 * Koin runs a single's lambda when its type is first requested and a factory's lambda on every
 * request. Every get() resolves from the whole container, so the type it asks for must be declared
 * here or in another loaded module, or resolution throws.
 */
package net.wellavik.core.core_domain_user.di

import net.wellavik.core.core_domain_user.data.datasources.RemoteMoreMenuDataSourceImpl
import net.wellavik.core.core_domain_user.data.datasources.RemoteNotificationDataSourceImpl
import net.wellavik.core.core_domain_user.data.datasources.RemoteUserDataSourceImpl
import net.wellavik.core.core_domain_user.data.datasources.RemoteUserDataSourceV2Impl
import net.wellavik.core.core_domain_user.data.datasources.RemoteUserSettingsDataSourceImpl
import net.wellavik.core.core_domain_user.data.datasources.WebImageRemoteDataSource
import net.wellavik.core.core_domain_user.data.repositories.MoreMenuRepositoryImpl
import net.wellavik.core.core_domain_user.data.repositories.NotificationRepositoryImpl
import net.wellavik.core.core_domain_user.data.repositories.UserRepositoryImpl
import net.wellavik.core.core_domain_user.data.repositories.UserRepositoryV2Impl
import net.wellavik.core.core_domain_user.data.repositories.UserSettingsRepositoryImpl
import net.wellavik.core.core_domain_user.data.repositories.WebImageUploadRepositoryImpl
import net.wellavik.core.core_domain_user.domain.repositories.MoreMenuRepository
import net.wellavik.core.core_domain_user.domain.repositories.NotificationRepository
import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.core.core_domain_user.domain.repositories.UserProfileRepository
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.core.core_domain_user.domain.repositories.WebImageRepository
import net.wellavik.core.core_domain_user.managers.CookieSessionStorage
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.providers.UserProviderImpl
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.notificationssettings.get.GetNotificationsSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.notificationssettings.get.GetNotificationsSettingsUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.changepassword.ChangePasswordUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.changepassword.ChangePasswordUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount.DeleteUserAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount.DeleteUserAccountUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.editemail.EditEmailUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.editemail.EditEmailUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.getusersettings.GetUserSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.getusersettings.GetUserSettingsUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.linkaccount.LinkAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.linkaccount.LinkAccountUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.usersettings.unlinkaccount.UnlinkAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.unlinkaccount.UnlinkAccountUseCaseImpl
import net.wellavik.core.core_domain_user.usecases.webimage.UploadWebImageUseCase
import net.wellavik.core.core_domain_user.usecases.webimage.UploadWebImageUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The user domain: settings, notifications and profile on the user API ([userApiUrl], where a
 * user's resources are under its id), the share countdown on [coreApiUrl], the more menu and the
 * web pages' image uploads on [webApiUrl]; the session's user and its cookie store. Each base URL
 * ends with "/". [isUserSyncEnabled] is not read here.
 */
@Suppress("UNUSED_PARAMETER")
fun userModule(
    userApiUrl: String,
    coreApiUrl: Lazy<String>,
    webApiUrl: String,
    isUserSyncEnabled: Boolean,
    isInternetAvailable: () -> Boolean
): Module = module {
    // UserProviderImpl takes no dependencies, and every get<UserProvider>() in the container
    // receives this one instance.
    single<UserProvider> { UserProviderImpl() }
    // The cookie store's one dependency comes through get(), resolved when SessionStorage is first
    // requested, not when the module loads.
    single<SessionStorage> { CookieSessionStorage(get()) }

    // The settings, notification and profile data sources all receive the same isInternetAvailable
    // function, so they share one notion of being online.
    single<SettingsRepository> {
        UserSettingsRepositoryImpl(RemoteUserSettingsDataSourceImpl(get(), userApiUrl, isInternetAvailable))
    }
    single<NotificationRepository> {
        NotificationRepositoryImpl(RemoteNotificationDataSourceImpl(get(), userApiUrl, isInternetAvailable))
    }
    // Registered under UserProfileRepository, so profile calls go through the V2 repository and
    // data source.
    single<UserProfileRepository> { UserRepositoryV2Impl(RemoteUserDataSourceV2Impl(get(), userApiUrl, isInternetAvailable)) }
    // The older UserRepository pair is the only one on coreApiUrl. The Lazy is handed on as it is,
    // so the module itself never reads coreApiUrl.value.
    single<UserRepository> { UserRepositoryImpl(RemoteUserDataSourceImpl(get(), coreApiUrl, isInternetAvailable)) }
    // The more menu data source uses webApiUrl, the same base as the image uploads below.
    single<MoreMenuRepository> { MoreMenuRepositoryImpl(RemoteMoreMenuDataSourceImpl(get(), webApiUrl, isInternetAvailable)) }
    // The image data source is built without isInternetAvailable, unlike every other data source
    // here; it receives only the resolved dependency and webApiUrl.
    single<WebImageRepository> { WebImageUploadRepositoryImpl(WebImageRemoteDataSource(get(), webApiUrl)) }

    // Factories: each injection builds a new use-case object, while the repository its get()
    // resolves is a single, so every such object wraps the same repository instance.
    factory<GetUserSettingsUseCase> { GetUserSettingsUseCaseImpl(get()) }
    factory<ChangeUserCommunitySettingsUseCase> { ChangeUserCommunitySettingsUseCaseImpl(get()) }
    factory<EditEmailUseCase> { EditEmailUseCaseImpl(get()) }
    factory<ChangePasswordUseCase> { ChangePasswordUseCaseImpl(get()) }
    factory<DeleteUserAccountUseCase> { DeleteUserAccountUseCaseImpl(get()) }
    factory<UnlinkAccountUseCase> { UnlinkAccountUseCaseImpl(get()) }
    factory<LinkAccountUseCase> { LinkAccountUseCaseImpl(get()) }
    // Reading and updating notification settings are separate factories, so the two never share an
    // instance, only what they resolve beneath them.
    factory<GetNotificationsSettingsUseCase> { GetNotificationsSettingsUseCaseImpl(get()) }
    factory<UpdateNotificationsSettingsUseCase> { UpdateNotificationsSettingsUseCaseImpl(get()) }
    factory<UploadWebImageUseCase> { UploadWebImageUseCaseImpl(get()) }
    factory<GetUserProfileUseCase> { GetUserProfileUseCaseImpl(get()) }
    // GetRoleListUseCaseImpl is built with no arguments, so it needs nothing from the container.
    factory<GetRoleListUseCase> { GetRoleListUseCaseImpl() }
    // Adding a use case means a factory line like these, plus a single above for any new
    // repository it asks for through get().
    factory<SaveUserProfileUseCase> { SaveUserProfileUseCaseImpl(get()) }
}
