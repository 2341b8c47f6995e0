/*
 * Wires the messages domain into Koin in three layers: two remote data sources, four repositories
 * and the use cases built on them. Data sources and repositories are singles, so one instance is
 * built on first request and shared from then on. Use cases are factories, so every injection gets
 * a fresh instance. Each get() is resolved by the type of the constructor parameter it fills, so a
 * use case reaches a repository only through the interface bound here. The base URLs and the
 * connectivity check come in as arguments of this function, not from the container.
 */
package net.wellavik.core.core_domain_messages.di

import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.ChatApi
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.MessagesApi
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.RemoteMessagesDataSource
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.RemoteMessagesDataSourceImpl
import net.wellavik.core.core_domain_messages.data.repositories.AttachmentRepositoryImpl
import net.wellavik.core.core_domain_messages.data.repositories.ChatRepositoryImpl
import net.wellavik.core.core_domain_messages.data.repositories.FriendRepositoryImpl
import net.wellavik.core.core_domain_messages.data.repositories.MessageRepositoryImpl
import net.wellavik.core.core_domain_messages.domain.repositories.AttachmentRepository
import net.wellavik.core.core_domain_messages.domain.repositories.ChatRepository
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.domain.repositories.FriendRepository
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate.ChangeArchiveStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate.ChangeArchiveStateUseCase
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changebookingstate.ChangeBookingStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changebookingstate.ChangeBookingStateUseCase
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateUseCase
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation.DeleteConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation.DeleteConversationUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListUseCase
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCase
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.updatepayment.UpdatePaymentUseCase
import net.wellavik.core.core_domain_messages.usecases.updatepayment.UpdatePaymentUseCaseImpl
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.AttachmentUploader
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.AttachmentUploaderImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The messages domain: inbox, conversations, friends and attachments on the user API
 * ([userApiUrl]), vendor booking on the planner tools API ([toolsApiUrl]) and the concierge chat
 * status on the core API ([coreApiUrl]). Each base URL ends with "/".
 */
fun messagesModule(
    userApiUrl: String,
    toolsApiUrl: String,
    coreApiUrl: String,
    isInternetAvailable: () -> Boolean
): Module = module {
    // MessagesApi gets the user and tools base URLs. isInternetAvailable is handed on as a
    // function rather than a Boolean, so it can be asked again at each use instead of being read
    // once here.
    single<MessagesApi> { RemoteMessagesDataSourceImpl(get(), userApiUrl, toolsApiUrl, isInternetAvailable) }
    // Bound to ChatApi with only the core API URL. Anything that asks for ChatApi gets this one
    // instance, which shares only the connectivity check with the source above.
    single<ChatApi> { RemoteMessagesDataSource(get(), coreApiUrl, isInternetAvailable) }

    // The inbox, conversation, read, archive, booking and delete use cases below all take this
    // ConversationRepository.
    single<ConversationRepository> { MessageRepositoryImpl(get()) }
    // GetFriendListUseCaseImpl takes FriendRepository and receives this instance.
    single<FriendRepository> { FriendRepositoryImpl(get()) }
    single<AttachmentRepository> { AttachmentRepositoryImpl(get()) }
    // GetConciergeStatusUseCaseImpl reads ChatRepository, calling status with a
    // ConciergeStatusInput.
    single<ChatRepository> { ChatRepositoryImpl(get()) }

    // Factories are harmless here because each shown use case holds nothing but its repository.
    factory<GetInboxUseCase> { GetInboxUseCaseImpl(get()) }
    factory<GetConversationUseCase> { GetConversationUseCaseImpl(get()) }
    factory<SendMessageUseCase> { SendMessageUseCaseImpl(get()) }
    // The read, archive and booking bindings are keyed by their Contract interfaces, so injection
    // sites must ask for ChangeReadStateContract and the like, not for the UseCase classes.
    factory<ChangeReadStateContract> { ChangeReadStateUseCase(get()) }
    factory<ChangeArchiveStateContract> { ChangeArchiveStateUseCase(get()) }
    factory<ChangeBookingStateContract> { ChangeBookingStateUseCase(get()) }
    // Bound by interface to the Impl class; it takes one conversation per call.
    factory<DeleteConversationUseCase> { DeleteConversationUseCaseImpl(get()) }
    factory<GetFriendListUseCase> { GetFriendListUseCaseImpl(get()) }
    factory<AttachmentUploader> { AttachmentUploaderImpl(get()) }
    factory<UpdatePaymentUseCase> { UpdatePaymentUseCaseImpl(get()) }
    // Converts ChatRepository's answer to whatever type the caller passes.
    factory<GetConciergeStatusUseCase> { GetConciergeStatusUseCaseImpl(get()) }
}
