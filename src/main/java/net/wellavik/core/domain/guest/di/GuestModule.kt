/*
 * Builds the Koin module of the guest feature from three values given by the caller. It registers
 * one remote data source, six repository bindings and fifty-two use cases, each declared with
 * single. Nothing is constructed when the module is built or loaded: each instance is created the
 * first time its type is requested, then shared for the life of the Koin context. Every get() is
 * resolved from the type of the constructor parameter it fills, so a dependency missing from all
 * loaded modules shows up only as a failure at that first request. Most definitions register a
 * concrete class and add an interface with bind, so either type resolves to the same instance.
 */
package net.wellavik.core.domain.guest.di

import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource2
import net.wellavik.core.domain.guest.data.repositories.GroupRepositoryImpl
import net.wellavik.core.domain.guest.data.repositories.GuestInvitationRepository
import net.wellavik.core.domain.guest.data.repositories.GuestLayerRepositoryImpl
import net.wellavik.core.domain.guest.data.repositories.GuestRepositoryImpl
import net.wellavik.core.domain.guest.data.repositories.GuestRepositoryImpl2
import net.wellavik.core.domain.guest.data.repositories.GuestRepositoryImpl3
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.core.domain.guest.domain.repositories.GuestGroupRepository
import net.wellavik.core.domain.guest.domain.repositories.GuestLayerRepository
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.core.domain.guest.domain.repositories.InvitationRepository
import net.wellavik.core.domain.guest.usecases.addeventsetting.AddEventSettingUseCase
import net.wellavik.core.domain.guest.usecases.addeventsetting.AddEventSettingUseCaseImpl
import net.wellavik.core.domain.guest.usecases.addgroup.GroupFetcher
import net.wellavik.core.domain.guest.usecases.addgroup.GroupUseCaseImpl
import net.wellavik.core.domain.guest.usecases.addguestemail.AddGuestEmailUseCase
import net.wellavik.core.domain.guest.usecases.addguestemail.GuestEmailAddUseCase
import net.wellavik.core.domain.guest.usecases.addgueststoevent.EventGuestsAddUseCase
import net.wellavik.core.domain.guest.usecases.addgueststoevent.EventGuestsUseCase
import net.wellavik.core.domain.guest.usecases.addlist.AddListUseCase
import net.wellavik.core.domain.guest.usecases.addlist.AddListUseCaseImpl
import net.wellavik.core.domain.guest.usecases.addmenuitemtoevent.AddMenuItemUseCase
import net.wellavik.core.domain.guest.usecases.addmenuitemtoevent.AddMenuItemUseCaseImpl
import net.wellavik.core.domain.guest.usecases.addtabletoevent.AddTableUseCase
import net.wellavik.core.domain.guest.usecases.addtabletoevent.AddTableUseCaseImpl
import net.wellavik.core.domain.guest.usecases.confirmguest.ConfirmGuestUseCase
import net.wellavik.core.domain.guest.usecases.confirmguest.ConfirmGuestUseCaseImpl
import net.wellavik.core.domain.guest.usecases.createwebsite.CreateWebsiteUseCase
import net.wellavik.core.domain.guest.usecases.createwebsite.CreateWebsiteUseCaseImpl
import net.wellavik.core.domain.guest.usecases.deleteevent.DeleteEventUseCase
import net.wellavik.core.domain.guest.usecases.deleteevent.DeleteEventUseCaseImpl
import net.wellavik.core.domain.guest.usecases.deletegroup.DeleteGroup
import net.wellavik.core.domain.guest.usecases.deletegroup.DeleteGroupUseCase
import net.wellavik.core.domain.guest.usecases.deleteguest.DeleteGuest
import net.wellavik.core.domain.guest.usecases.deleteguest.DeleteGuestUseCase
import net.wellavik.core.domain.guest.usecases.deletelist.DeleteList
import net.wellavik.core.domain.guest.usecases.deletelist.DeleteListUseCase
import net.wellavik.core.domain.guest.usecases.deletemenu.DeleteMenu
import net.wellavik.core.domain.guest.usecases.deletemenu.DeleteMenuUseCase
import net.wellavik.core.domain.guest.usecases.deletetable.DeleteTable
import net.wellavik.core.domain.guest.usecases.deletetable.DeleteTableUseCase
import net.wellavik.core.domain.guest.usecases.editeventsetting.EditEventSetting
import net.wellavik.core.domain.guest.usecases.editeventsetting.EditEventSettingUseCase
import net.wellavik.core.domain.guest.usecases.editgroup.EditGroupUseCase
import net.wellavik.core.domain.guest.usecases.editgroup.EditGroupUseCaseImpl
import net.wellavik.core.domain.guest.usecases.editgueststatusforevent.EditGuestStatusForEventUseCase
import net.wellavik.core.domain.guest.usecases.editgueststatusforevent.EditGuestStatusForEventUseCaseImpl
import net.wellavik.core.domain.guest.usecases.editlist.EditListUseCase
import net.wellavik.core.domain.guest.usecases.editlist.EditListUseCaseImpl
import net.wellavik.core.domain.guest.usecases.editmenuitemtoevent.EditMenuItemToEventUseCase
import net.wellavik.core.domain.guest.usecases.editmenuitemtoevent.EditMenuItemToEventUseCaseImpl
import net.wellavik.core.domain.guest.usecases.edittable.EditTableUseCase
import net.wellavik.core.domain.guest.usecases.edittable.EditTableUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getallguests.GetAllGuestsUseCase
import net.wellavik.core.domain.guest.usecases.getallguests.GetAllGuestsUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getemailconfirmation.EmailConfirmationUseCase
import net.wellavik.core.domain.guest.usecases.getemailconfirmation.EmailConfirmationUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getevent.GetEventUseCase
import net.wellavik.core.domain.guest.usecases.getevent.GetEventUseCaseImpl
import net.wellavik.core.domain.guest.usecases.geteventanalytics.GetEventAnalyticsUseCase
import net.wellavik.core.domain.guest.usecases.geteventanalytics.GetEventAnalyticsUseCaseImpl
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoUseCase
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoUseCaseImpl
import net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo.EventSettingFormTrackingInfo
import net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo.EventSettingFormTrackingInfoImpl
import net.wellavik.core.domain.guest.usecases.geteventtable.EventTable
import net.wellavik.core.domain.guest.usecases.geteventtable.EventTableImpl
import net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent.GuestsNotAddedToEvent
import net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent.GuestsNotAddedToEventImpl
import net.wellavik.core.domain.guest.usecases.getinvitationinfo.GetInvitationInfoUseCase
import net.wellavik.core.domain.guest.usecases.getinvitationinfo.InvitationInfoUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetGuestListUseCase
import net.wellavik.core.domain.guest.usecases.getlistofguests.GuestListUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getlistoflists.GetListOfListsUseCase
import net.wellavik.core.domain.guest.usecases.getlistoflists.GetListOfListsUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getmenulist.GetMenuListUseCase
import net.wellavik.core.domain.guest.usecases.getmenulist.GetMenuListUseCaseImpl
import net.wellavik.core.domain.guest.usecases.getnewguestforminfo.GetNewGuestFormInfo
import net.wellavik.core.domain.guest.usecases.getnewguestforminfo.GetNewGuestFormInfoImpl
import net.wellavik.core.domain.guest.usecases.getpendingguestlist.GetPendingGuestList
import net.wellavik.core.domain.guest.usecases.getpendingguestlist.GetPendingGuestListImpl
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRsvpRequestForm
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRsvpRequestFormImpl
import net.wellavik.core.domain.guest.usecases.gettablelist.GetTableList
import net.wellavik.core.domain.guest.usecases.gettablelist.GetTableListImpl
import net.wellavik.core.domain.guest.usecases.gettrackinginfoforsharescreen.GetTrackingInfoForShareScreen
import net.wellavik.core.domain.guest.usecases.gettrackinginfoforsharescreen.GetTrackingInfoForShareScreenImpl
import net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo.GetGuestLayerInfo
import net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo.GetGuestLayerInfoImpl
import net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo.SaveGuestLayerInfo
import net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo.SaveGuestLayerInfoUseCase
import net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater.ShowGuestLayerLater
import net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater.ShowGuestLayerLaterUseCase
import net.wellavik.core.domain.guest.usecases.ignoreguest.IgnoreGuestUseCase
import net.wellavik.core.domain.guest.usecases.ignoreguest.IgnoreGuestUseCaseImpl
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestUseCase
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestUseCaseContract
import net.wellavik.core.domain.guest.usecases.moveguesttogroup.MoveGuestToGroupUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttogroup.MoveGuestToGroupUseCaseContract
import net.wellavik.core.domain.guest.usecases.moveguesttolist.MoveGuestToListUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttomenu.MoveGuestToMenuUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttotable.MoveGuestToTableUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttotable.MoveGuestToTableUseCase2
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCaseImpl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCaseImpl
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageUseCaseImpl
import net.wellavik.core.domain.guest.usecases.unlinkrelatedguest.UnlinkRelatedGuestUseCase
import net.wellavik.core.domain.guest.usecases.unlinkrelatedguest.UnlinkRelatedGuestUseCaseImpl
import net.wellavik.core.domain.guest.usecases.uploadinvitationcover.UploadInvitationCoverUseCase
import net.wellavik.core.domain.guest.usecases.uploadinvitationcover.UploadInvitationCoverUseCaseImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The guest list's domain: one data source on the backend's tools API ([toolsApiUrl]; the guest layer
 * on [coreApiUrl]), its repositories by interface and the use cases by interface. The data source
 * needs the HttpClient (httpClientModule) and the RSVP repository the PreferencesProvider
 * (preferencesLibraryModule). The two list and menu moves share one interface, so they are bound by
 * their own classes.
 */
fun guestModule(toolsApiUrl: String, coreApiUrl: String, isInternetAvailable: () -> Boolean) = module {
    // Declared with the interface as its only type, so RemoteGuestDataSource2 cannot be injected
    // by its own class name. toolsApiUrl, coreApiUrl and the isInternetAvailable function are
    // captured from guestModule's arguments. The function object itself is handed over, and
    // nothing in this module calls it. The get() is filled from the type of the constructor's
    // first parameter.
    single<RemoteGuestDataSource> { RemoteGuestDataSource2(get(), toolsApiUrl, coreApiUrl, isInternetAvailable) }
    // A single means one instance per Koin context, shared by every use case that asks for it, so
    // any state a repository keeps is seen by all of them. bind adds GuestRepository as a second
    // type, so the instance is reachable both as GuestRepositoryImpl and as GuestRepository.
    single { GuestRepositoryImpl(get()) } bind GuestRepository::class
    // The numbered classes do not match the interface names: GuestRepositoryImpl2 is injected as
    // GuestEventRepository and, on the next line, GuestRepositoryImpl3 as GuestRsvpRepository.
    // Code that injects the interface keeps working if the class behind it is swapped here.
    single { GuestRepositoryImpl2(get()) } bind GuestEventRepository::class
    // The only definition with two get() calls, one per constructor parameter, each resolved by
    // its parameter's type. Reordering those parameters needs no change here, while adding or
    // removing one does.
    single { GuestRepositoryImpl3(get(), get()) } bind GuestRsvpRepository::class
    single { GroupRepositoryImpl(get()) } bind GuestGroupRepository::class
    // Despite its name, GuestInvitationRepository is the class being built; callers receive it
    // through the InvitationRepository interface.
    single { GuestInvitationRepository(get()) } bind InvitationRepository::class
    single { GuestLayerRepositoryImpl(get()) } bind GuestLayerRepository::class

    // Use cases follow one shape: a shared instance built on first request, one get() resolved
    // from the constructor's parameter type, and an interface added with bind. Their order in this
    // block does not matter, since nothing is resolved until a type is requested.
    single { GetAllGuestsUseCaseImpl(get()) } bind GetAllGuestsUseCase::class
    single { GetEventUseCaseImpl(get()) } bind GetEventUseCase::class
    single { GetEventAnalyticsUseCaseImpl(get()) } bind GetEventAnalyticsUseCase::class
    single { GetEventSettingFormInfoUseCaseImpl(get()) } bind GetEventSettingFormInfoUseCase::class
    single { EventSettingFormTrackingInfoImpl(get()) } bind EventSettingFormTrackingInfo::class
    single { AddEventSettingUseCaseImpl(get()) } bind AddEventSettingUseCase::class
    // On this line the built class carries the UseCase suffix and the interface does not:
    // EditEventSettingUseCase is injected as EditEventSetting. The same swap holds for the
    // DeleteList, DeleteMenu, DeleteTable, DeleteGuest and DeleteGroup lines below. The line after
    // this one keeps the Impl pattern with DeleteEventUseCaseImpl.
    single { EditEventSettingUseCase(get()) } bind EditEventSetting::class
    single { DeleteEventUseCaseImpl(get()) } bind DeleteEventUseCase::class
    single { GetListOfListsUseCaseImpl(get()) } bind GetListOfListsUseCase::class
    single { AddListUseCaseImpl(get()) } bind AddListUseCase::class
    single { EditListUseCaseImpl(get()) } bind EditListUseCase::class
    single { DeleteListUseCase(get()) } bind DeleteList::class
    single { GetMenuListUseCaseImpl(get()) } bind GetMenuListUseCase::class
    single { AddMenuItemUseCaseImpl(get()) } bind AddMenuItemUseCase::class
    single { EditMenuItemToEventUseCaseImpl(get()) } bind EditMenuItemToEventUseCase::class
    single { DeleteMenuUseCase(get()) } bind DeleteMenu::class
    // Neither this line nor the next uses the UseCase suffix on either side; callers inject
    // GetTableList and EventTable.
    single { GetTableListImpl(get()) } bind GetTableList::class
    single { EventTableImpl(get()) } bind EventTable::class
    single { AddTableUseCaseImpl(get()) } bind AddTableUseCase::class
    single { EditTableUseCaseImpl(get()) } bind EditTableUseCase::class
    single { DeleteTableUseCase(get()) } bind DeleteTable::class
    // Asking Koin for MoveGuestToTableUseCase yields the MoveGuestToTableUseCase2 instance. Asking
    // for MoveGuestToTableUseCase2 returns the same object, since bind keeps the class as the
    // primary type.
    single { MoveGuestToTableUseCase2(get()) } bind MoveGuestToTableUseCase::class
    // Without bind, this and the next definition resolve only by their own class, so callers must
    // request MoveGuestToListUseCase and MoveGuestToMenuUseCase directly. Requesting their shared
    // interface finds no definition in this module.
    single { MoveGuestToListUseCase(get()) }
    single { MoveGuestToMenuUseCase(get()) }
    // The class is MoveGuestToGroupUseCase and the interface ends in Contract; ImportGuestUseCase
    // further down is bound to ImportGuestUseCaseContract the same way.
    single { MoveGuestToGroupUseCase(get()) } bind MoveGuestToGroupUseCaseContract::class
    single { GetPendingGuestListImpl(get()) } bind GetPendingGuestList::class
    single { ConfirmGuestUseCaseImpl(get()) } bind ConfirmGuestUseCase::class
    single { IgnoreGuestUseCaseImpl(get()) } bind IgnoreGuestUseCase::class
    single { GetNewGuestFormInfoImpl(get()) } bind GetNewGuestFormInfo::class
    single { DeleteGuestUseCase(get()) } bind DeleteGuest::class
    single { ImportGuestUseCase(get()) } bind ImportGuestUseCaseContract::class
    single { UnlinkRelatedGuestUseCaseImpl(get()) } bind UnlinkRelatedGuestUseCase::class
    single { GuestsNotAddedToEventImpl(get()) } bind GuestsNotAddedToEvent::class
    // EventGuestsAddUseCase is the class and EventGuestsUseCase the interface callers inject.
    // GuestEmailAddUseCase and AddGuestEmailUseCase below are paired the same way, with the verb
    // moved.
    single { EventGuestsAddUseCase(get()) } bind EventGuestsUseCase::class
    single { EditGuestStatusForEventUseCaseImpl(get()) } bind EditGuestStatusForEventUseCase::class
    // The interface here is GroupFetcher, with no UseCase in its name, so the callers of
    // GroupUseCaseImpl are found by searching for GroupFetcher.
    single { GroupUseCaseImpl(get()) } bind GroupFetcher::class
    single { EditGroupUseCaseImpl(get()) } bind EditGroupUseCase::class
    single { DeleteGroupUseCase(get()) } bind DeleteGroup::class
    // The Get prefix sits only on the interface: GuestListUseCaseImpl is injected as
    // GetGuestListUseCase, as InvitationInfoUseCaseImpl is injected as GetInvitationInfoUseCase
    // below.
    single { GuestListUseCaseImpl(get()) } bind GetGuestListUseCase::class
    single { GetRsvpRequestFormImpl(get()) } bind GetRsvpRequestForm::class
    single { GuestEmailAddUseCase(get()) } bind AddGuestEmailUseCase::class
    single { EmailConfirmationUseCaseImpl(get()) } bind EmailConfirmationUseCase::class
    single { GetTrackingInfoForShareScreenImpl(get()) } bind GetTrackingInfoForShareScreen::class
    single { CreateWebsiteUseCaseImpl(get()) } bind CreateWebsiteUseCase::class
    single { InvitationInfoUseCaseImpl(get()) } bind GetInvitationInfoUseCase::class
    single { UploadInvitationCoverUseCaseImpl(get()) } bind UploadInvitationCoverUseCase::class
    single { SaveInvitationTemplateUseCaseImpl(get()) } bind SaveInvitationTemplateUseCase::class
    single { SendInvitationUseCaseImpl(get()) } bind SendInvitationUseCase::class
    single { SendInvitationMessageUseCaseImpl(get()) } bind SendInvitationMessageUseCase::class
    single { GetGuestLayerInfoImpl(get()) } bind GetGuestLayerInfo::class
    // Unlike GetGuestLayerInfoImpl above, here and on the next line the class has the short name
    // and the interface ends in UseCase: SaveGuestLayerInfo is injected as
    // SaveGuestLayerInfoUseCase.
    single { SaveGuestLayerInfo(get()) } bind SaveGuestLayerInfoUseCase::class
    single { ShowGuestLayerLater(get()) } bind ShowGuestLayerLaterUseCase::class
}
