/*
 * Koin module for the inbox. The conversation and payment view models receive their ids as
 * parameters, destructured in order, so callers must pass conversationId before paymentId.
 * PaymentService is a single instance shared by every caller. InboxHomeViewModel is a factory, so
 * each lookup builds a new instance.
 */
package net.wellavik.planner.features.inbox.presentation.di

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModelImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel.FriendListViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModelImpl
import net.wellavik.planner.payments.PaymentService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The inbox: its conversations by folder, a conversation, the friends a message can be sent to, and the payment of payment requests. */
fun inboxModule() = module {
    // Each get() resolves one remaining constructor argument by its type.
    viewModel { (conversationId: Int) -> ConversationViewModel(conversationId, get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { FriendListViewModel(get(), get()) }
    viewModel { (conversationId: Int, paymentId: Int) -> UserPaymentViewModelImpl(conversationId, paymentId, get(), get(), get()) }
    single { PaymentService() }
    factory<InboxHomeViewModel> { InboxHomeViewModelImpl(get(), get(), get(), get(), get()) }
}
