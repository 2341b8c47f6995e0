/*
 * Tests what the main screen does from a signed-in start when its pages, planner screens and
 * stored session data call on it. Values written with remoteConfig take effect at the next
 * mainScreen(), whose splash fetches them, and activateNoRemoteValues clears them after each test.
 * A page's calls go through page(), which opens a site page in the home tab once the home has
 * loaded and returns its bridge, and through calls(), which runs them on a thread of their own.
 * Results are read back from Robolectric's shadows: toasts, the latest dialog, started activities,
 * requested permissions and fragment counts.
 */
package net.wellavik.launcher.start

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import java.util.concurrent.TimeUnit
import net.mariages.launcher.R
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import net.wellavik.planner.features.gallery.managers.GalleryManager
import net.wellavik.planner.features.gallery.models.GalleryItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.ConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.SendMessageToFriendDialog
import net.wellavik.planner.features.reviews.ReviewsDialogFragment
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.importcontacts.ImportContactsDialogFragment
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import net.wellavik.stubs.LinksLayerRoutes
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/**
 * The main screen's jobs from the program's start (a signed-in user, splash, main screen): what the pages ask for
 * through the JavaScript bridge, the planner screens' messages and links, the review prompt of a session, the links
 * layer, the app's own flags and the home's guest layer.
 */
@RunWith(AppStartRunner::class)
@Config(application = MainApplication::class, instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
class MainScreenJobsStartTest : AppStartBase() {
    private val site = "https://www.weddingsite.example"

    /** The values set here were activated by the splash's fetch: the tests after this one start without them. */
    @After
    fun activateNoRemoteValues() {
        // Clearing the template alone would leave the values active; fetchAndActivate then makes
        // the empty template the active one.
        FirebaseRemoteConfig.getInstance().run { serverTemplate.clear(); fetchAndActivate() }
    }

    /** The Remote Config server's [values], which the splash fetches. */
    private fun remoteConfig(vararg values: Pair<String, String>) =
        values.forEach { (key, value) -> FirebaseRemoteConfig.getInstance().serverTemplate[key] = value }

    /**
     * Counts by isInstance, so subclasses of type count too.
     */
    private fun FragmentManager.count(type: Class<*>) = fragments.count { type.isInstance(it) }

    /**
     * android.R.id.message holds an AlertDialog's message; the result is null when no dialog has
     * been shown or it has no such view.
     */
    private fun latestDialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A site page in the home tab and its bridge (window.androidAppUsersProxy). */
    private fun MainActivity.page(): WebViewJavascriptInterface {
        (getMainViewModel().getTabFragment(0) as HomeFragment).let { home -> waitFor { (home.getHomeScreen().homeData.isLoading.value == false).takeIf { it } } }
        // The page opens in tab 0, the home's tab, after the home's load has finished.
        openUrl("$site/promo", 0)
        idle()
        // The cast fails if, after idle(), anything but a web page is shown.
        return (shown() as WebViewFragment).jsInterface
    }

    /** The page's calls arrive on the bridge's own thread, as from the page's JavaScript. */
    private fun WebViewJavascriptInterface.calls(call: WebViewJavascriptInterface.() -> Unit) {
        // join() waits for the calls to end, so everything they posted is queued before idle()
        // runs.
        Thread { call() }.apply { start(); join() }
        idle()
    }

    @Test
    fun `a page's toast, snackbar, alert, consent, post-signup layer and sign-in state reach the main screen`() {
        // Both values are set before the start so that the splash's fetch carries them.
        remoteConfig("show_post_signup_layer" to "true", "cmp_enabled" to "false")
        signIn()
        val main = mainScreen()
        // Three calls in one run, each checked on its own channel: toast, snackbar and dialog.
        main.page().calls {
            showToast("Saved to your favourites")
            showSnackBar("Guest added", null)
            showBottomAlert("Leave the page?", "Leave", "Stay")
        }
        assertEquals("Saved to your favourites", ShadowToast.getTextOfLatestToast())
        assertTrue(main.shows("Guest added"))
        assertEquals("Leave the page?", latestDialogMessage())

        main.page().calls { openConsent() }
        assertTrue(latestDialogMessage().orEmpty().startsWith("Cookies"))

        main.page().calls { showPostSignupLayer("Ana") }
        // generateSequence drains the started-activity queue until it gives null, so
        // PostSignupActivity is found even if others started before it.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(PostSignupActivity::class.java.name in started)

        assertTrue(main.getMainViewModel().getUserState()!!.currentUserState())
        // The page's isLogged("false") alone changes the state the view model reports.
        main.page().calls { isLogged("false") }
        assertFalse(main.getMainViewModel().getUserState()!!.currentUserState())
    }

    @Test
    fun `a page's location, photo upload, gallery, guest layer and contacts import open their screens`() {
        signIn()
        val main = mainScreen()
        val page = main.page()
        page.calls { geolocate() }
        // single() fails unless exactly one permission was asked for.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).lastRequestedPermission.requestedPermissions.single())

        page.calls { uploader("avatar", "uploaded()", "failed()") }
        assertEquals(main.getString(R.string.alert_message_uploader), latestDialogMessage())

        // A photo and a video; the position is passed as the string "1" and must arrive as the int
        // extra 1.
        val gallery = """{"label": "Villa Rosa", "items": [{"type": "photo", "url": "$site/img/1.jpg", "title": "The garden"},
            {"type": "video", "url": "$site/video/1.mp4", "title": "The dance"}]}"""
        page.calls { appGallery(gallery, "1") }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, opened.component?.className)
        // The default 0 differs from 1, so a missing extra fails the check.
        assertEquals(1, opened.getIntExtra("GalleryActivity\$GalleryPosition", 0))
        assertEquals(listOf("The garden", "The dance"),
            opened.getParcelableArrayListExtra<GalleryItem>("GalleryActivity\$GalleryItems")!!.map { it.title })
        // The label is not in the intent but held by the app-wide GalleryManager.
        assertEquals("Villa Rosa", app.get<GalleryManager>().info?.label)

        // The guest layer is asked for twice but must be added only once; the contacts import is
        // counted beside it.
        page.calls { appShowGuestLayer(1, true) }
        page.calls { appShowGuestLayer(1, true) }
        page.calls { appImportContacts() }
        assertEquals(1, main.supportFragmentManager.count(GuestLayerDialog::class.java))
        assertEquals(1, main.supportFragmentManager.count(ImportContactsDialogFragment::class.java))
    }

    @Test
    fun `the checklist's messages show in the main screen's snackbar`() {
        signIn()
        val main = mainScreen()
        main.getTabBar().getTabAt(main.getMainViewModel().getPlanningTab())!!.select()
        idle()
        val checklist = main.shown() as ChecklistFragment
        // The add-task item is triggered through the toolbar menu, as a tap on it would.
        checklist.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_task, 0)
        idle()
        val sheet = checklist.childFragmentManager.fragments.filterIsInstance<ManageTaskSheet>().single()
        // Filling in the form waits until the period spinner has entries.
        waitFor { ((sheet.requireView().findViewById<Spinner>(R.id.spTaskPeriod).adapter?.count ?: 0) > 0).takeIf { it } }
        sheet.requireView().findViewById<EditText>(R.id.etTaskTitle).setText("Book the band")
        val save = sheet.requireView().findViewById<View>(R.id.btTaskSave)
        // The wait covers the button becoming enabled once the title is set.
        waitFor { save.isEnabled.takeIf { it } }
        save.performClick()
        // The message comes from the checklist but shows in the main screen's snackbar.
        waitFor { main.shows(main.getString(R.string.checklist_task_created)).takeIf { it } }
    }

    @Test
    fun `a sign-in page with no page behind it opens the sign-in when left`() {
        remoteConfig("native_auth_enabled" to "false")
        signIn()
        val main = mainScreen()
        // page() is called first, so the tab holds a web view before the sign-in URL is opened in
        // it.
        main.page()
        main.openUrl("$site/com-SimpleLogin.php", 0)
        idle()
        // The page loaded in the tab's blank web view, as the browser engine records it
        shadowOf((main.shown() as WebViewFragment).getWebView()).run { pushEntryToHistory("about:blank"); pushEntryToHistory("$site/com-SimpleLogin.php") }
        // Back is sent through the view model, which decides from the web view's history what
        // leaving the page does.
        main.getMainViewModel().onBackPressed()
        idle()
        assertTrue(main.getLoginDialog().isShowing())
    }

    @Test
    fun `completing a checklist task offers the in-app review`() {
        signIn()
        val main = mainScreen()
        main.getTabBar().getTabAt(main.getMainViewModel().getPlanningTab())!!.select()
        val checklist = waitFor { main.shown() as? ChecklistFragment }
        // Takes the first row that has a check view; rows without one are passed over.
        val check = waitFor { checklist.view?.findViewById<View>(R.id.recyclerView)?.rows()?.firstNotNullOfOrNull { it.findViewById<View>(ChecklistViewIds.check) } }
        check.performClick()
        // The default SharedPreferences file name is the package name followed by _preferences.
        val preferences = app.packageName + "_preferences"
        // The wait ends when happyMomentsShowCount goes from 0 to 1.
        waitFor { (app.get<PreferencesProvider>().getInt(preferences, "happyMomentsShowCount", 0) == 1).takeIf { it } }
    }

    /** The id of the conversation shown, if one is. */
    private fun MainActivity.conversation() = (shown() as? ConversationFragment)?.arguments?.getInt("ConversationFragment\$ConversationId")

    /** The inbox over the home tab, once its list is in. */
    private fun MainActivity.inbox(): Pair<InboxHomeFragment, View> {
        showInboxHome(null)
        idle()
        val inbox = shown() as InboxHomeFragment
        // The clock is moved 2 seconds on before the list is read.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        val list = inbox.requireView().findViewById<View>(R.id.rvConversations)
        // More than one row is needed, since the tests click row 1.
        waitFor { (list.rows().size > 1).takeIf { it } }
        return inbox to list
    }

    @Test
    fun `a conversation opens from the inbox list and from a message to a friend`() {
        signIn()
        val main = mainScreen()
        // Row 1 must open conversation 101.
        main.inbox().second.rows()[1].performClick() // Villa Rosa
        waitFor { (main.conversation() == 101).takeIf { it } }

        // The conversation is closed so that inbox() can show the inbox again.
        main.getMainViewModel().closeCurrentScreen()
        val (inbox, list) = main.inbox()
        // Row 0's new-message button opens the friend picker, not a conversation.
        list.rows()[0].findViewById<View>(R.id.tvNewMessage).performClick()
        waitFor { inbox.childFragmentManager.fragments.any { it is SendMessageToFriendDialog }.takeIf { it } }
        val friends = inbox.childFragmentManager.fragments.filterIsInstance<SendMessageToFriendDialog>().single()
            .requireView().findViewById<View>(R.id.friendsList)
        waitFor { (friends.rows().size == 2).takeIf { it } }
        // Picking a friend who has a conversation opens that conversation, 102.
        friends.rows()[0].performClick() // Lucia, who has a conversation
        waitFor { (main.conversation() == 102).takeIf { it } }
    }

    @Test
    fun `the unread messages show on the inbox's tab badge`() {
        signIn()
        val main = mainScreen()
        main.inbox()
        // The unread count is read from tab 0's badge, the tab the inbox is shown over.
        assertEquals(2, main.getTabBar().getTabAt(0)!!.badge?.number)
    }

    @Test
    fun `a page's message for the inbox shows in the inbox`() {
        remoteConfig("inbox_snackbar_enabled" to "true")
        signIn()
        val main = mainScreen()
        val page = main.page()
        // The inbox is shown after the page, so the page's message arrives while the inbox is on
        // screen.
        main.inbox()
        page.calls { showSnackBar("The message could not be sent", null, "error", "inbox") }
        assertTrue(main.shows("The message could not be sent"))
    }

    @Test
    fun `the vendors hub's pending-messages badge opens the pending messages`() {
        signIn()
        val main = mainScreen()
        // The vendors tab is found by its title; a -1 from indexOfFirst makes getTabAt give null,
        // and the !! then fails.
        main.getTabBar().getTabAt(main.getMainViewModel().tabs.indexOfFirst { it.titleRes == R.string.page_title_vendors })!!.select()
        idle()
        val hub = main.shown() as ProvidersHubFragment
        // Tab 2 of the hub's own tab layout shows the badge.
        hub.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val badge = waitFor { hub.view?.findViewById<TextView>(R.id.tvBadge)?.takeIf { it.isShown } }
        assertEquals("Requests waiting for an answer", badge.text.toString())
        badge.performClick()
        val page = waitFor { main.shown() as? WebViewFragment }
        assertEquals("$site/tools/messages/pending", page.arguments?.getString("WebViewFragment\$Url"))
    }

    /** The review prompt's rules as stored: [sessions] counted, the app at this version installed [daysAgo] days ago. */
    private fun reviewRules(sessions: Int, daysAgo: Long) = app.get<PreferencesProvider>().run {
        val name = app.packageName + "_preferences"
        putInt(name, "Reviews.numSessionsKey", sessions)
        // 8.21.38 is stored as the version the rules were counted for; a different stored version
        // makes the start count as a new install.
        putString(name, "Reviews.lastAppVersionKey", "8.21.38")
        // daysAgo days back from now, in milliseconds: 4 days are 345,600,000 ms.
        putLong(name, "Reviews.installOrUpdateDateKey", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
    }

    private fun MainActivity.reviewLayers() = supportFragmentManager.count(ReviewsDialogFragment::class.java)

    @Test
    fun `the review layer opens with the session that meets its rules`() {
        remoteConfig("app_review_enabled" to "true", "cmp_enabled" to "false")
        signIn()
        // Two stored sessions and four days since install make this start the one that meets the
        // rules.
        reviewRules(sessions = 2, daysAgo = 4)
        assertEquals(1, mainScreen().reviewLayers())
    }

    @Test
    fun `a new install starts the review rules over, so its first sessions get no review layer`() {
        remoteConfig("app_review_enabled" to "true", "cmp_enabled" to "false")
        signIn()
        reviewRules(sessions = 5, daysAgo = 30)
        // Five sessions over thirty days would qualify, but the stored version now differs from
        // 8.21.38, so the rules start over.
        app.get<PreferencesProvider>().putString(app.packageName + "_preferences", "Reviews.lastAppVersionKey", "8.20.0")
        assertEquals(0, mainScreen().reviewLayers())
    }

    @Test
    fun `the links layer shown after signing up is recorded by the backend`() {
        remoteConfig("show_post_signup_layer" to "true")
        signIn()
        mainScreen().page().calls { showPostSignupLayer("Ana") }
        // The wait ends once the backend has tools/Main among the completed link routes.
        waitFor { ("tools/Main" in LinksLayerRoutes.completed(server.dispatcher as StubBackend)).takeIf { it } }
    }

    @Test
    fun `an app flag fixed in code before is set through Remote Config`() {
        signIn()
        assertTrue(mainScreen().getMainViewModel().tabs.any { it is ContentTab })
        // The flag is set after the first start and read by the second mainScreen(), whose splash
        // fetches it.
        remoteConfig("planner_tab_enabled" to "false")
        assertFalse(mainScreen().getMainViewModel().tabs.any { it is ContentTab })
    }

    @Test
    fun `the home's guest layer shows once while the home reloads`() {
        signIn()
        val main = mainScreen()
        val home = main.shown() as HomeFragment
        // The layer is counted in the home's child fragments, where it is added.
        waitFor { (home.childFragmentManager.count(GuestLayerDialog::class.java) == 1).takeIf { it } }
        // Three round trips to tab 1 and back reload the home; the count must stay at 1.
        repeat(3) {
            main.getTabBar().getTabAt(1)!!.select()
            idle()
            main.getTabBar().getTabAt(0)!!.select()
            // waitFor<Boolean> names the type because the block gives a Boolean?.
            waitFor<Boolean> { (home.getHomeScreen().homeData.isLoading.value == false).takeIf { it } }
        }
        assertEquals(1, home.childFragmentManager.count(GuestLayerDialog::class.java))
    }
}
