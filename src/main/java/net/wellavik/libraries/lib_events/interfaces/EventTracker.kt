/*
 * Declares every channel as a getter of a MutableLiveData, so any holder can both post to and
 * observe it. EventBus implements these getters and returns the same LiveData on every call to a
 * channel, so a value posted by one screen reaches observers on another. The Event wrapper and
 * LiveData work together here. LiveData keeps only its latest value and replays it to each new
 * observer. Event lets that replay be skipped once the value has been consumed.
 */
package net.wellavik.libraries.lib_events.interfaces

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_events.model.EventMessage
import net.wellavik.libraries.lib_events.model.SnackbarData
import net.wellavik.libraries.lib_events.model.ToastEvent

/**
 * The app-wide event bus: each member is one channel of one-shot [Event]s, shared by every screen
 * that gets the tracker from Koin. Channels whose content is not read carry a Boolean.
 */
interface EventTracker {
    // Main screen
    fun openUrlEvent(): MutableLiveData<Event<String>>
    /**
     * Carries a String and an Int as a Pair; the bus passes the pair through unchanged and does
     * not read either part.
     */
    fun openUrlInTabEvent(): MutableLiveData<Event<Pair<String, Int>>>
    fun openModalWebViewEvent(): MutableLiveData<Event<String>>
    fun openExternalEvent(): MutableLiveData<Event<String>>
    fun externalUrlEvent(): MutableLiveData<Event<String>>
    fun handleUrlEvent(): MutableLiveData<Event<String>>
    fun openAppEvent(): MutableLiveData<Event<String>>
    /**
     * Show and hide are separate channels rather than one Boolean channel, so an observer of one
     * never sees the other's posts.
     */
    fun showBottomNavigationEvent(): MutableLiveData<Event<Boolean>>
    fun hideBottomNavigationEvent(): MutableLiveData<Event<Boolean>>
    fun resetBottomBarEvent(): MutableLiveData<Event<Boolean>>
    fun showFloatingButtonsEvent(): MutableLiveData<Event<Boolean>>
    fun hideFloatingButtonsEvent(): MutableLiveData<Event<Boolean>>
    /**
     * Both Booleans are passed through untouched; their meaning lies with whoever posts and
     * observes.
     */
    fun floatingActionEvent(): MutableLiveData<Event<Pair<Boolean, Boolean>>>
    fun noInternetEvent(): MutableLiveData<Event<Boolean>>
    fun internetRestoredEvent(): MutableLiveData<Event<Boolean>>
    fun openPlanningToolEvent(): MutableLiveData<Event<Boolean>>
    fun closePlanningToolEvent(): MutableLiveData<Event<Boolean>>
    fun snackbarMessageEvent(): MutableLiveData<Event<String>>
    fun imageSourceDialogEvent(): MutableLiveData<Event<Boolean>>
    fun takePhotoEvent(): MutableLiveData<Event<Boolean>>
    fun pickImageEvent(): MutableLiveData<Event<Boolean>>
    fun selectTabEvent(): MutableLiveData<Event<Int>>
    fun shareEvent(): MutableLiveData<Event<Triple<String?, String?, String?>>>
    fun toastEvent(): MutableLiveData<Event<ToastEvent>>
    fun consentEvent(): MutableLiveData<Event<Boolean>>
    fun reloadToolsEvent(): MutableLiveData<Event<Boolean>>
    fun keyboardVisibilityEvent(): MutableLiveData<Event<Boolean>>
    fun inboxMessageEvent(): MutableLiveData<Event<Pair<Boolean, String>>>
    /**
     * The Intent is nullable, so observers must handle an event whose content is null.
     */
    fun contactsResultEvent(): MutableLiveData<Event<Intent?>>
    fun contactPickedEvent(): MutableLiveData<Event<Intent?>>
    fun fileChooserResultEvent(): MutableLiveData<Event<Intent?>>
    fun syncPermissionEvent(): MutableLiveData<Event<Boolean>>
    fun sharePermissionEvent(): MutableLiveData<Event<Boolean>>
    fun speechPermissionEvent(): MutableLiveData<Event<Boolean>>
    fun permissionResult(): MutableLiveData<Event<Boolean>>

    // Web views
    fun getLoginRequiredEvent(): MutableLiveData<Event<Boolean>>
    fun getHttpErrorEvent(): MutableLiveData<Event<String>>
    fun loadStateEvent(): MutableLiveData<Event<Pair<Boolean, Boolean>>>
    /** Snackbar configs sent by the web pages, serialized. */
    val snackBarEvent: MutableLiveData<Event<String>>
    /** Bottom alerts sent by the web pages: (text, positive button, negative button). */
    val bottomAlertEvent: MutableLiveData<Event<Triple<String?, String?, String?>>>
    /** Summaries of the app's HTTP calls, as JSON. */
    val events: MutableLiveData<Event<String>>

    // Planner
    fun messageEvents(): MutableLiveData<Event<EventMessage>>
    /**
     * Carries the same type as messageEvents() but is a separate LiveData. A message posted to one
     * is not seen by observers of the other.
     */
    val snackbar: MutableLiveData<Event<SnackbarData>>
    fun snackbarShown(): MutableLiveData<Event<Boolean>>
    fun snackbarDismissed(): MutableLiveData<Event<Boolean>>
    fun refreshEvents(): MutableLiveData<Event<Boolean>>
    fun trackingEvents(): MutableLiveData<Event<String>>
    val taskCompletedEvent: MutableLiveData<Event<Boolean>>
    val taskUpdated: MutableLiveData<Event<Boolean>>
    val navigationChanged: MutableLiveData<Event<Boolean>>
    fun getAccountDeletedEvent(): MutableLiveData<Event<Boolean>>

    // Inbox: events() carries (isError, message)
    fun events(): MutableLiveData<Event<Pair<Boolean, String>>>
    fun unreadCount(): MutableLiveData<Event<Int>>
    fun publish(): MutableLiveData<Event<String>>
    fun selectionEvent(): MutableLiveData<Event<Boolean>>
    fun clearEvent(): MutableLiveData<Event<Boolean>>

    // Vendors
    fun jsonEvents(): MutableLiveData<Event<String>>
    fun nameEvents(): MutableLiveData<Event<String>>
    val badgeClickEvent: MutableLiveData<Event<String>>
    val messagesRefreshEvent: MutableLiveData<Event<Boolean>>
    val searchTabEvent: MutableLiveData<Event<Boolean>>
    fun getSingleEventLiveData(): MutableLiveData<Event<String>>
    fun getDeepLinkLiveData(): MutableLiveData<Event<Pair<String, Int>>>
}
