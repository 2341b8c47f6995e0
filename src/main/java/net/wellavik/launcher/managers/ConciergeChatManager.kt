/*
 * Asks a use case for the concierge chat status of a chat and hands a successful result to a
 * ChatEventsManager. checkConciergeChat builds the request input from the current user and runs
 * the use case on the IO scheduler. It delivers the result on the Android main thread to a
 * ChatStatusObserver. That observer checks the caller's canHandleResponse gate only when the
 * result arrives, and it logs failures, errors and exceptions instead of passing them on.
 */
package net.wellavik.launcher.managers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_auth.managers.SessionCallbacks
import net.wellavik.core.core_domain_chat.entities.ChatStatus
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_chat.managers.ChatSessionHandler
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import timber.log.Timber

class ConciergeChatManager(
    val useCase: GetConciergeStatusUseCase,
    val userProvider: UserProvider,
    val guidGenerator: SessionCallbacks,
    val enabled: Boolean
) {

    fun checkConciergeChat(
        chatId: String?,
        nativeChatManager: ChatEventsManager,
        chatSessionHandler: ChatSessionHandler?,
        canHandleResponse: () -> Boolean
    ) {
        // When the manager is disabled or chatId is null or empty, no request is made and no
        // callback ever runs.
        if (enabled && !chatId.isNullOrEmpty()) {
            useCase.execute(
                buildConciergeInput(userProvider.getUser(), chatId),
                ChatStatus::class
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatStatusObserver(canHandleResponse, nativeChatManager, chatSessionHandler))
        }
    }

    // Registered users are identified by their id, anonymous ones by a freshly generated guid
    fun buildConciergeInput(user: UserEntity, chatId: String?): GetConciergeStatusInput {
        // Only a userType exactly equal to "user" counts as registered; any other value, e.g.
        // "guest", gives the input ("anonymous", generateGuid(), chatId).
        return GetConciergeStatusInput(
            if ("user" == user.userType) "user" else "anonymous",
            if ("user" == user.userType) user.userId else guidGenerator.generateGuid(),
            chatId
        )
    }

    class ChatStatusObserver(
        val canHandleResponse: () -> Boolean,
        val nativeChatManager: ChatEventsManager,
        val chatSessionHandler: ChatSessionHandler?
    ) : io.reactivex.observers.DisposableSingleObserver<Result<ChatStatus, ErrorResponse>>() {

        override fun onError(th: Throwable) {
            Timber.e(th)
        }

        override fun onSuccess(response: Result<ChatStatus, ErrorResponse>) {
            // Exceptions thrown by the gate or by handleChatStatus are caught and logged here, so
            // they do not escape onSuccess.
            try {
                if (response is Success) {
                    // The gate is evaluated when the response arrives, not when the request was
                    // sent, so a caller that can no longer handle it drops the status silently.
                    if (canHandleResponse())
                        nativeChatManager.handleChatStatus(response.value, chatSessionHandler)
                } else if (response is Failure) {
                    Timber.d("Chat Status Failure: ${response.error}")
                }
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }
}
