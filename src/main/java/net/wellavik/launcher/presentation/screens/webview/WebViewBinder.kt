/*
 * Connects a web tab's JavaScript bridge to the tab's view model, the main screen and the app's
 * managers. The implementing screen supplies the managers and the accessors for its activity, its
 * main view model and its toolbar. bindJsInterface then assigns one lambda per bridge callback,
 * and each lambda reaches those members when the page calls. Nearly every lambda moves to the UI
 * thread through the host activity, so a tab without a host activity drops the page's calls.
 * Dialogs are shown through the container's fragment manager at most once per tag, and the gallery
 * is built from the page's JSON before its activity starts.
 */
package net.wellavik.launcher.presentation.screens.webview

import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.core.WebPageHost
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.launcher.utils.ImageUploadHelper
import net.wellavik.libraries.android.extensions.openAppSettings
import net.wellavik.libraries.android.extensions.shareContent
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import net.wellavik.planner.features.gallery.models.GalleryItem
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.planner.multi.guestlist.presentation.fragments.importcontacts.ImportContactsDialogFragment
import org.json.JSONArray
import org.json.JSONObject
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewContract
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.features.gallery.managers.GalleryManager

/**
 * A web tab as its main screen and its page see it: its view model, its toolbar, and the page's
 * bridge bound to what the screen does.
 */
interface WebViewBinder : Screen, DeepNavigationController.DeepScreenLifecycle {
    /**
     * Receives the page's toolbar button, bar visibility, variables, error message, scroll
     * requests and URLs to load.
     */
    val webViewModel: WebViewContract
    val galleryManager: GalleryManager
    val chatManager: ChatEventsManager
    val eventTracker: EventTracker
    val geoLocationManager: GeoLocationManager
    val imageUploadHelper: ImageUploadHelper
    val happyMomentsManager: HappyMomentsManager
    val featureFlags: FeatureFlags
    val trackingApi: TrackingApi

    fun asNavigationHost(): WebViewHost
    /**
     * These accessors may return null, and every caller below uses safe calls, so a page request
     * made while one is null is skipped.
     */
    fun getMainActivity(): MainScreenView?
    fun getMainViewModel(): MainViewModel?
    fun getContainerActivity(): FragmentActivity?
    fun isFragmentAdded(): Boolean
    fun isNavBarVisible(): Boolean
    fun refreshContent()
    fun hideLoading()

    // The toolbar
    fun setWebTitle(title: String?)
    fun showBackIcon()
    fun hideBackIcon()
    fun setupNavigationClick()
    fun setupGroupClickListener()
    fun addToolbarAction(iconName: String, onClickListener: View.OnClickListener)
    fun setBackEnabled(enabled: Boolean)

    /** The back arrow shows and takes the page back. */
    fun setBackEnabled() {
        // Showing the icon and wiring its click always happen together here; the Boolean overload
        // is left to the implementing screen.
        showBackIcon()
        setupNavigationClick()
    }

    /** The back arrow goes away. */
    fun dismiss() = hideBackIcon()

    /**
     * Hands the page's calls to the view model (its toolbar button, its bars, its JavaScript
     * variables, whose "reduced" is tracked with the deep link's referrer, and its scroll to the
     * top) and to what the app has for each: the main screen's toast, share sheet, consent,
     * post-signup layer, login and sign-in state, the location, the photo uploader, the gallery, the guest layer, the contacts import, the happy moments, the
     * concierge and the tracking (the page's snackbars and alerts reach the main screen through
     * the event bus). The bridge calls from its own thread, so each call runs on the main thread.
     */
    fun bindJsInterface(jsInterface: WebViewJavascriptInterface) {
        // Posts the block through the host activity's runOnUiThread; with no host activity the
        // block is dropped, not queued.
        val onMain: (() -> Unit) -> Unit = { block -> getHostActivity()?.runOnUiThread(block) }
        jsInterface.navBarActionCallback = { data -> if (data != null) onMain { webViewModel.setNavBarAction(data) } }
        // A null visibility or lock becomes "both".
        jsInterface.barsCallback = { visibility, lock -> onMain { webViewModel.setBarsVisibility(visibility ?: "both", lock ?: "both") } }
        // The variable is stored at once on the calling thread; only the view model's message
        // waits for the main thread. A null name is not stored, and a "reduced" value, null
        // included, also becomes the error message.
        jsInterface.jsVariableCallback = { name, value ->
            if (name != null) webViewModel.javascriptInterfaceManager.setVariable(name, value)
            if (name == "reduced") onMain { webViewModel.setErrorMessage(value) }
        }
        jsInterface.webViewGoToTopCallback = { onMain { webViewModel.scrollToTop() } }
        // Only "long", in any letter case, gives a long toast; any other duration, null included,
        // gives a short one.
        jsInterface.toastCallback = { text, duration ->
            onMain { getMainActivity()?.showToast(text, if (duration.equals("long", true)) Toast.LENGTH_LONG else Toast.LENGTH_SHORT) }
        }
        jsInterface.shareCallback = { text, subject -> onMain { getContainerActivity()?.shareContent("", "text/plain", text, subject) } }
        jsInterface.shareContentCallback = { text, title, nextPage ->
            onMain {
                getContainerActivity()?.shareContent(title.orEmpty(), "text/plain", text)
                if (!nextPage.isNullOrEmpty()) webViewModel.loadUrl(nextPage)
            }
        }
        // No switch to the main thread is needed here, because LiveData.postValue may be called
        // from any thread.
        jsInterface.consentCallback = { eventTracker.consentEvent().postValue(Event(true)) }
        jsInterface.postSignupLayerCallback = { name -> onMain { getMainActivity()?.onRegisterSuccess(name.orEmpty()) } }
        // The page's sign-in state ("true"/"false"), from its own report or its session check.
        val loginState: (String?) -> Unit = { state ->
            onMain {
                // revokated is always false on this path, and the status is set before
                // refreshUserState runs.
                getMainViewModel()?.getUserState()?.setUserStatus(state.orEmpty(), revokated = false)
                getMainViewModel()?.refreshUserState()
            }
        }
        // The isLogged report and the session check both go through this one handler.
        jsInterface.pusherPayloadCallback = loginState
        jsInterface.pageTitleCallback = loginState
        // Login and sign-up open the same login screen, with false for the page's login request
        // and true for its sign-up, and either one reloads the tab afterwards through
        // refreshContent. The page's callback name is not passed on.
        jsInterface.titleCallback = { onMain { getMainActivity()?.showLogin({ refreshContent() }, null, null, false, OriginZone.MENU) } }
        jsInterface.urlCallback = { onMain { getMainActivity()?.showLogin({ refreshContent() }, null, null, true, OriginZone.MENU) } }
        // Only a screen that is also a WebPageHost can ask for location; on any other screen the
        // call does nothing.
        jsInterface.geolocateCallback = { onMain { (this as? WebPageHost)?.let(geoLocationManager::requestLocationOrPermission) } }
        jsInterface.uploadCallback = { type, callback, errorCallback -> onMain { imageUploadHelper.requestUpload(type, callback, errorCallback) } }
        jsInterface.galleryCallback = { data, position -> onMain { openGallery(data, position) } }
        // Both arguments are ignored. The dialog's class name is its tag, so a repeated call while
        // the dialog is shown adds no second one.
        jsInterface.guestLayerCallback = { _, _ ->
            onMain { showDialogOnce(GuestLayerDialog::class.java.name) { GuestLayerDialog.newInstance { refreshContent() } } }
        }
        // Both import requests share this lambda, and the forced one ignores its arguments.
        val importContacts = {
            onMain { showDialogOnce(ImportContactsDialogFragment::class.java.name) { ImportContactsDialogFragment.create(null) { refreshContent() } } }
        }
        jsInterface.importContactsCallback = { importContacts() }
        jsInterface.forceImportContactsCallback = { _, _ -> importContacts() }
        // The feature flag is read again on each call, so the happy moment follows the flag's
        // current value.
        jsInterface.happyMomentCallback = { _, _, _ ->
            onMain { if (featureFlags.isHappyMomentsEnabledNew()) happyMomentsManager.maybeShowHappyMoment(null) }
        }
        jsInterface.applicationDetailsCallback = { onMain { getContainerActivity()?.openAppSettings() } }
        jsInterface.pageClosedCallback = { onMain { getMainActivity()?.closeCurrentScreen() } }
        jsInterface.dataCallback = { section, source -> onMain { getMainViewModel()?.openConcierge(section, source) } }
        // Runs on the bridge thread. Each key of data becomes a string value, e.g.
        // {"step":2,"ok":true} gives step="2" and ok="true". Data that is null, empty or not a
        // JSON object gives a null map, and a null event is not tracked.
        jsInterface.messageHandler = { event, data ->
            if (event != null) {
                val json = runCatching { JSONObject(data.orEmpty()) }.getOrNull()
                trackingApi.track(event, json?.keys()?.asSequence()?.associateWith { json.optString(it) as Serializable })
            }
        }
    }

    /** A dialog of the container, unless one with [tag] is already shown. */
    private fun showDialogOnce(tag: String, create: () -> DialogFragment) {
        // With no container activity, no dialog is shown.
        val fragments = getContainerActivity()?.supportFragmentManager ?: return
        // create runs only when no fragment has the tag, so no dialog is built when one is already
        // shown.
        if (fragments.findFragmentByTag(tag) == null) create().show(fragments, tag)
    }

    /**
     * The page's gallery: [data] holds its "items" (type, url, title, description, screenshotUrl)
     * and the slider's details of [GalleryManager.Info]; it opens at [position].
     */
    private fun openGallery(data: String?, position: String?) {
        val context = getContainerActivity() ?: return
        // Missing or malformed data opens nothing and leaves the gallery manager as it was.
        val page = runCatching { JSONObject(data.orEmpty()) }.getOrNull() ?: return
        // optString gives "" for a missing key, and both that and an empty value become null.
        fun text(key: String) = page.optString(key).ifEmpty { null }
        // The manager's info and its enabled flag are both set before the gallery activity starts.
        galleryManager.info = GalleryManager.Info(
            text("id"), text("path"), text("label"), text("buttonText"), text("link"), text("phone"),
            page.optBoolean("actionsEnabled"), page.optBoolean("trackingEnabled"), page.optJSONObject("analyticsData")
        )
        galleryManager.isEnabled = true
        // A missing items array gives an empty gallery.
        val items = page.optJSONArray("items") ?: JSONArray()
        val gallery = ArrayList((0 until items.length()).map { index ->
            val item = items.getJSONObject(index)
            fun itemText(key: String) = item.optString(key).ifEmpty { null }
            // Each item carries its index in the page's list.
            GalleryItem(itemText("type"), itemText("url"), itemText("title"), itemText("description"), itemText("screenshotUrl"), index)
        })
        // A position of "3" opens the gallery at 3, while a null or non-numeric position opens it
        // at 0.
        context.startActivity(GalleryActivity.newIntent(context, gallery, position?.toIntOrNull() ?: 0))
    }
}
