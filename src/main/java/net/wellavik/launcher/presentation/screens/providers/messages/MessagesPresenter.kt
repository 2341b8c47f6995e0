/*
 * Loads a message group through the injected use case on the IO scheduler, receives the result on
 * the main scheduler, and turns it into calls on the optional view. On success it first passes the
 * pending-message details to the view, then either builds a flat list with a header and footer
 * entry around the items or takes the no-messages path. A load failure or an invalid response
 * reports an error status instead. getMessage and getMessageCount read the list held in a field,
 * so they return null and 0 until a successful load fills it. setFilter publishes a URL event on
 * the event bus, and onCleared releases the subscriptions.
 */
package net.wellavik.launcher.presentation.screens.providers.messages

import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CopyOnWriteArrayList
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.DirectoryMessagesUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.models.Link
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.screens.providers.MessagesView
import net.wellavik.launcher.presentation.screens.providers.ProvidersUiActions
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup.Message
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.core.component.inject

class MessagesPresenter(
    val view: ProvidersUiActions?,
    analyticsUtils: TrackingApi,
    private val singleEvent: Boolean,
    private val useDeepLink: Boolean
) : ChatTracker(analyticsUtils),
    MessagesView, ConnectionErrorView2, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Null until showMessages runs and set back to null by markAllRead. While it is null,
     * getMessage returns null and getMessageCount returns 0.
     */
    private var messages: CopyOnWriteArrayList<Message>? = null

    private val directoryMessagesUseCase: DirectoryMessagesUseCase by inject()

    private val eventsBus by inject<EventTracker>()

    private val deepNavigation: DeepNavigationController by inject()

    private val networkManager by inject<NetworkManager>()

    override fun markAllRead() {
        // Dropping the list before reloading makes the count read 0 until a new successful load
        // rebuilds it.
        messages = null
        clearMessages()
    }

    override fun clearMessages() {
        view?.reset()

        // Each call adds a new subscription to disposables. They are only released in onCleared,
        // so repeated retries keep piling up until then.
        directoryMessagesUseCase.getMessages(MessageGroup::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe {
                when (it) {
                    is Success -> handleLoadSuccess(it.value)
                    is Failure -> handleLoadError(it.error)
                }
            }.addTo(disposables)
    }

    override fun onRetry() {
        clearMessages()
    }

    private fun handleLoadSuccess(result: MessageGroup) {
        view?.showFavourites()

        // An invalid response skips both branches and goes to showErrorState with false and a text
        // that embeds the validity result.
        result.takeIf { it.isValidResponse() }?.also { messageGroup ->

            showPendingMessages(messageGroup)

            if (messageGroup.hasMessages) {
                showMessages(
                    title = messageGroup.sectionTitle,
                    link = messageGroup.button,
                    list = messageGroup.items
                )
            } else if (!messageGroup.hasMessages) {
                showNoMessages()
            }
        } ?: showErrorState(
            false,
            "Error: IsValidResponse: ${result.isValidResponse()}"
        )
    }

    private fun handleLoadError(error: Throwable?) {
        error?.printStackTrace()
        // The same flag sets the tracking status, negated, and is passed to the view's status
        // call.
        val isConnectionError = networkManager.isNetworkError(error)
        val msgTrack = TrackingLogMessages().formatStatus(
            !isConnectionError,
            "MessagesPresenter", error?.message ?: ""
        )

        showErrorState(
            isServerError = isConnectionError,
            trackError = msgTrack
        )
    }

    private fun showErrorState(isServerError: Boolean, trackError: String) {
        view?.showDialog()
        view?.setStatus(isServerError, trackError)
        view?.dismiss()
    }

    private fun showNoMessages() {
        view?.refresh()
        view?.hideEmptyState()
        view?.dismiss()
    }

    /**
     * The list holds a header entry with the title and link, then the items, then a footer entry
     * with only the link. Example: with 3 items the count is 5, where position 0 is the header,
     * positions 1 to 3 are the items and position 4 is the footer.
     */
    private fun showMessages(title: String?, link: Link?, list: List<Message>?) {
        messages = CopyOnWriteArrayList()
        messages?.add(
            Message(
                itemTitle = title,
                textUrl = link?.title,
                typeMessage = link?.url
            )
        )

        if (!list.isNullOrEmpty())
            messages?.addAll(list)

        messages?.add(Message(textUrl = link?.title, typeMessage = link?.url))

        view?.refresh()
        view?.showDialog()
        view?.showNotFound()
        view?.dismiss()
    }

    private fun showPendingMessages(messages: MessageGroup) {
        // A null flag counts as false, so the confirmation call always gets a non-null Boolean.
        val send = messages.hasPendingMessages ?: false
        view?.showConfirmation(send, messages.pendingMessages?.title, messages.pendingMessages?.link)
    }

    override fun getMessage(position: Int): Message? {
        if (position < 0)
            return null

        // Bounds check on both sides. With 5 entries, positions 0 to 4 return entries, while 5 or
        // -1 return null.
        return messages?.let { if (position <= it.size - 1) it[position] else null }
    }

    override fun getMessageCount(): Int {
        return messages?.size ?: 0
    }

    /**
     * A null categoryId publishes nothing. singleEvent is checked before useDeepLink. When neither
     * is set, the tab index is fixed at 1 rather than read from deepNavigation.
     */
    override fun setFilter(categoryId: String?) {
        categoryId?.let { category: String ->
            when {
                singleEvent -> eventsBus.openUrlEvent().value = Event(category)
                useDeepLink -> {
                    eventsBus.openUrlInTabEvent().value =
                        Event(Pair(category, deepNavigation.getCurrentTabIndex()))
                }
                else -> {
                    eventsBus.openUrlInTabEvent().value = Event(Pair(category, 1))
                }
            }
        }
    }

    override fun onCleared() {
        clearDisposables()
    }
}
