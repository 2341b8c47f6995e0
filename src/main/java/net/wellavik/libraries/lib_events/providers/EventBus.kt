/*
 * Implements both event interfaces in one object. Each function-style channel calls `channel` with
 * its own name. That call looks the name up in a shared map under a lock and creates the
 * MutableLiveData on the first request. Property-style channels are plain fields, created when the
 * bus is built and never stored in the map. Because Koin keeps a single bus, all screens observing
 * a channel share one LiveData, and posts from anywhere reach them. An observer must obtain the
 * channel the same way the poster did, through the same getter.
 */
package net.wellavik.libraries.lib_events.providers

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.interfaces.EventsProvider
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_events.model.EventMessage
import net.wellavik.libraries.lib_events.model.SnackbarData
import net.wellavik.libraries.lib_events.model.ToastEvent

/**
 * One LiveData per channel, made on first use and then kept, so every caller of a channel gets the
 * same LiveData.
 */
class EventBus : EventTracker, EventsProvider {

    /**
     * Maps each channel name to its LiveData. The element type is erased to `*`, so the map itself
     * does not know which Event type a name carries. It is guarded by synchronizing on the map,
     * because channels may be requested from several threads.
     */
    private val channels = HashMap<String, MutableLiveData<*>>()

    /**
     * The cast cannot be checked at run time because of erasure. Each channel name below is
     * requested by exactly one getter, always with the same type parameter, which keeps the stored
     * LiveData and the cast in agreement. If two getters shared a name with different types, the
     * error would appear only later, where an observer reads the content.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> channel(name: String): MutableLiveData<Event<T>> =
        synchronized(channels) { channels.getOrPut(name) { MutableLiveData<Event<T>>() } } as MutableLiveData<Event<T>>

    /**
     * Example: the first call stores a new LiveData under "openUrlEvent", and every later call
     * returns that same instance. An observer attached before a post will therefore see it.
     */
    override fun openUrlEvent(): MutableLiveData<Event<String>> = channel("openUrlEvent")
    override fun openUrlInTabEvent(): MutableLiveData<Event<Pair<String, Int>>> = channel("openUrlInTabEvent")
    override fun openModalWebViewEvent(): MutableLiveData<Event<String>> = channel("openModalWebViewEvent")
    override fun openExternalEvent(): MutableLiveData<Event<String>> = channel("openExternalEvent")
    override fun externalUrlEvent(): MutableLiveData<Event<String>> = channel("externalUrlEvent")
    override fun handleUrlEvent(): MutableLiveData<Event<String>> = channel("handleUrlEvent")
    override fun openAppEvent(): MutableLiveData<Event<String>> = channel("openAppEvent")
    override fun showBottomNavigationEvent(): MutableLiveData<Event<Boolean>> = channel("showBottomNavigationEvent")
    override fun hideBottomNavigationEvent(): MutableLiveData<Event<Boolean>> = channel("hideBottomNavigationEvent")
    override fun resetBottomBarEvent(): MutableLiveData<Event<Boolean>> = channel("resetBottomBarEvent")
    override fun showFloatingButtonsEvent(): MutableLiveData<Event<Boolean>> = channel("showFloatingButtonsEvent")
    override fun hideFloatingButtonsEvent(): MutableLiveData<Event<Boolean>> = channel("hideFloatingButtonsEvent")
    override fun floatingActionEvent(): MutableLiveData<Event<Pair<Boolean, Boolean>>> = channel("floatingActionEvent")
    override fun noInternetEvent(): MutableLiveData<Event<Boolean>> = channel("noInternetEvent")
    override fun internetRestoredEvent(): MutableLiveData<Event<Boolean>> = channel("internetRestoredEvent")
    override fun openPlanningToolEvent(): MutableLiveData<Event<Boolean>> = channel("openPlanningToolEvent")
    override fun closePlanningToolEvent(): MutableLiveData<Event<Boolean>> = channel("closePlanningToolEvent")
    override fun snackbarMessageEvent(): MutableLiveData<Event<String>> = channel("snackbarMessageEvent")
    override fun imageSourceDialogEvent(): MutableLiveData<Event<Boolean>> = channel("imageSourceDialogEvent")
    override fun takePhotoEvent(): MutableLiveData<Event<Boolean>> = channel("takePhotoEvent")
    override fun pickImageEvent(): MutableLiveData<Event<Boolean>> = channel("pickImageEvent")
    override fun selectTabEvent(): MutableLiveData<Event<Int>> = channel("selectTabEvent")
    override fun shareEvent(): MutableLiveData<Event<Triple<String?, String?, String?>>> = channel("shareEvent")
    override fun toastEvent(): MutableLiveData<Event<ToastEvent>> = channel("toastEvent")
    override fun consentEvent(): MutableLiveData<Event<Boolean>> = channel("consentEvent")
    override fun reloadToolsEvent(): MutableLiveData<Event<Boolean>> = channel("reloadToolsEvent")
    override fun keyboardVisibilityEvent(): MutableLiveData<Event<Boolean>> = channel("keyboardVisibilityEvent")
    override fun inboxMessageEvent(): MutableLiveData<Event<Pair<Boolean, String>>> = channel("inboxMessageEvent")
    override fun contactsResultEvent(): MutableLiveData<Event<Intent?>> = channel("contactsResultEvent")
    override fun contactPickedEvent(): MutableLiveData<Event<Intent?>> = channel("contactPickedEvent")
    override fun fileChooserResultEvent(): MutableLiveData<Event<Intent?>> = channel("fileChooserResultEvent")
    override fun syncPermissionEvent(): MutableLiveData<Event<Boolean>> = channel("syncPermissionEvent")
    override fun sharePermissionEvent(): MutableLiveData<Event<Boolean>> = channel("sharePermissionEvent")
    override fun speechPermissionEvent(): MutableLiveData<Event<Boolean>> = channel("speechPermissionEvent")
    override fun permissionResult(): MutableLiveData<Event<Boolean>> = channel("permissionResult")
    override fun getLoginRequiredEvent(): MutableLiveData<Event<Boolean>> = channel("getLoginRequiredEvent")
    override fun getHttpErrorEvent(): MutableLiveData<Event<String>> = channel("getHttpErrorEvent")
    override fun loadStateEvent(): MutableLiveData<Event<Pair<Boolean, Boolean>>> = channel("loadStateEvent")
    /**
     * Property channels start here. They are plain fields built with the bus and are not kept in
     * the channels map, so their names cannot collide with map keys.
     */
    override val snackBarEvent: MutableLiveData<Event<String>> = MutableLiveData()
    override val bottomAlertEvent: MutableLiveData<Event<Triple<String?, String?, String?>>> = MutableLiveData()
    /**
     * This field is distinct from the "events" map entry returned by events(); posting to one
     * never notifies observers of the other.
     */
    override val events: MutableLiveData<Event<String>> = MutableLiveData()
    override fun messageEvents(): MutableLiveData<Event<EventMessage>> = channel("messageEvents")
    override val snackbar: MutableLiveData<Event<SnackbarData>> = MutableLiveData()
    override fun snackbarShown(): MutableLiveData<Event<Boolean>> = channel("snackbarShown")
    override fun snackbarDismissed(): MutableLiveData<Event<Boolean>> = channel("snackbarDismissed")
    override fun refreshEvents(): MutableLiveData<Event<Boolean>> = channel("refreshEvents")
    override fun trackingEvents(): MutableLiveData<Event<String>> = channel("trackingEvents")
    override val taskCompletedEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    override val taskUpdated: MutableLiveData<Event<Boolean>> = MutableLiveData()
    override val navigationChanged: MutableLiveData<Event<Boolean>> = MutableLiveData()
    override fun getAccountDeletedEvent(): MutableLiveData<Event<Boolean>> = channel("getAccountDeletedEvent")
    /**
     * The key "events" is used only by this getter, so it does not clash with the `events` field
     * above, which lives outside the map.
     */
    override fun events(): MutableLiveData<Event<Pair<Boolean, String>>> = channel("events")
    override fun unreadCount(): MutableLiveData<Event<Int>> = channel("unreadCount")
    override fun publish(): MutableLiveData<Event<String>> = channel("publish")
    override fun selectionEvent(): MutableLiveData<Event<Boolean>> = channel("selectionEvent")
    override fun clearEvent(): MutableLiveData<Event<Boolean>> = channel("clearEvent")
    override fun jsonEvents(): MutableLiveData<Event<String>> = channel("jsonEvents")
    override fun nameEvents(): MutableLiveData<Event<String>> = channel("nameEvents")
    override val badgeClickEvent: MutableLiveData<Event<String>> = MutableLiveData()
    override val messagesRefreshEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    override val searchTabEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    override fun getSingleEventLiveData(): MutableLiveData<Event<String>> = channel("getSingleEventLiveData")
    override fun getDeepLinkLiveData(): MutableLiveData<Event<Pair<String, Int>>> = channel("getDeepLinkLiveData")

    /**
     * Implements EventsProvider. It is a plain field like the other property channels, so anyone
     * resolving EventsProvider gets this exact LiveData.
     */
    override val refreshHomeEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
}
