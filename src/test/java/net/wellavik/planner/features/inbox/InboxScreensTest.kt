/*
 * Builds the inbox home and conversation screens on the Koin modules listed in the FeatureTest
 * constructor and checks what they show. show adds a fragment to the activity's content and moves
 * the clock two seconds forward, so the taps that follow get past the click guard. rows() forces a
 * measure and layout at 1080 pixels wide and up to 20000 high before reading a view's children;
 * names() and messages() use it to read conversation names and message texts. Each step then waits
 * with awaitMain for its condition to hold.
 */
package net.wellavik.planner.features.inbox

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.view.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.time.Duration
import net.wellavik.core.core_domain_messages.di.messagesModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.features.API
import net.wellavik.planner.features.FeatureTest
import net.wellavik.planner.features.awaitMain
import net.wellavik.planner.features.inbox.presentation.di.inboxModule
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.ConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.SendMessageToFriendDialog
import net.wellavik.planner.features.inbox.presentation.views.UploadProgressCard
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.planner.ui.views.inbox.InboxItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** The inbox screens as the app's modules build them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class InboxScreensTest : FeatureTest(
    { messagesModule(API + "user/", API + "tools/", API + "core/", it) }, { trackingModule() }, { inboxModule() },
    { eventsModule() }, { preferencesLibraryModule() }, { corePreferencesModule() }, { cppModule() },
    { flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }) },
    { module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) } } },
    { frameworkModule(DebugOptions(DebugSettings.load(RuntimeEnvironment.getApplication()), false), lazy { error("unused") }, { _, _ -> null }, {}) },
) {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    // commitNow means the fragment's view exists when show returns; the same fragment is returned
    // so that calls can be chained on it.
    private fun <F : Fragment> show(fragment: F) = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    // Measures with an exact width and an upper bound on height, then lays out at the measured
    // height, so the children listed are those present after that pass. A receiver that is not a
    // ViewGroup throws ClassCastException.
    private fun View.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return (this as ViewGroup).children.toList()
    }

    // The type parameter lets callers pick the view type, as in find<EditText>; requireView throws
    // once the fragment has no view.
    private fun <V : View> Fragment.find(id: Int) = requireView().findViewById<V>(id)
    // Rows that are not InboxItemView, such as the first row that holds the category tabs, are
    // skipped.
    private fun View.names() = rows().filterIsInstance<InboxItemView>().map { it.name }
    // Every row must contain a TextView with id message; a row without one makes .text throw a
    // NullPointerException.
    private fun View.messages() = rows().map { it.findViewById<TextView>(R.id.message).text.toString() }

    @Test
    fun `the inbox lists its conversations and a category narrows them`() {
        val list = show(InboxHomeFragment.create(null, null, {}, null, {})).find<View>(R.id.rvConversations)
        awaitMain({ list.names() }) { list.names() == listOf("Villa Rosa", "Lucia") }
        // The category tabs sit in the first row; rows() is applied to the tab group as well, and
        // the tab reading "Private messages" is clicked.
        list.rows()[0].findViewById<View>(R.id.categoryTabs).rows().first { (it as TextView).text == "Private messages" }.performClick()
        awaitMain({ list.names() }) { list.names() == listOf("Lucia") }
    }

    @Test
    fun `the header of an inbox list whose view was rebuilt no longer follows edit mode`() {
        val home = show(InboxHomeFragment.create(null, null, {}, null, {}))
        awaitMain({ home.find<View>(R.id.rvConversations).names() }) { home.find<View>(R.id.rvConversations).names().isNotEmpty() }
        // These tabs are kept from the first view so the test can show that edit mode in the
        // rebuilt view no longer reaches them.
        val oldTabs = home.find<View>(R.id.rvConversations).rows()[0].findViewById<View>(R.id.categoryTabs)
        // Detaching and then attaching destroys the fragment's view and builds a new one while the
        // fragment itself stays, so the list found afterwards is a new view.
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        val list = home.find<View>(R.id.rvConversations)
        awaitMain({ list.names() }) { list.names().isNotEmpty() }
        // A long press on row 1, the first conversation after the header, enters edit mode, which
        // disables the category tabs in the new header.
        list.rows()[1].performLongClick()
        awaitMain { !list.rows()[0].findViewById<View>(R.id.categoryTabs).isEnabled }
        // The header that belonged to the discarded view must stay enabled.
        assertEquals(true, oldTabs.isEnabled)
    }

    @Test
    fun `a conversation shows its messages, and a message sent with a file attached appears`() {
        val conversation = show(ConversationFragment.create(101))
        val list = conversation.find<View>(R.id.recyclerView)
        awaitMain({ list.messages() }) { list.messages() == listOf("Hello, the venue is free on your date", "Deposit of 500 EUR") }

        // The tap starts an activity for a result; the test answers it a few lines below.
        conversation.find<View>(R.id.attachFile).performClick()
        // The file holds 30,000 zero bytes with a .pdf suffix in the temp directory, and its
        // generated name is what the sent message must end with.
        val file = File.createTempFile("menu", ".pdf").apply { writeBytes(ByteArray(30_000)) }
        // Answers the activity that attachFile started with RESULT_OK and the file's URI, as a
        // file picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Exactly one upload card must appear, because single() throws when there are none or
        // several.
        val card = conversation.find<ViewGroup>(R.id.uploads).children.single() as UploadProgressCard
        // The message is sent only after the upload reports 100.
        awaitMain({ card.progress }) { card.progress == 100 }
        conversation.find<EditText>(R.id.messageInput).setText("Our menu for the day")
        conversation.find<View>(R.id.sendMessageContainer).performClick()
        // Three messages mean that the sent one has joined the two that were loaded.
        awaitMain({ list.messages() }) { list.messages().size == 3 }
        // The message text and the file name appear on separate lines.
        assertEquals("Our menu for the day\n${file.name}", list.messages().last())
    }

    @Test
    fun `a message to a friend opens the conversation with them`() {
        val home = show(InboxHomeFragment.create(null, null, {}, null, {}))
        val list = home.find<View>(R.id.rvConversations)
        awaitMain({ list.names() }) { list.names().isNotEmpty() }
        // tvNewMessage sits in the header row and opens SendMessageToFriendDialog as a child
        // fragment of the home fragment.
        list.rows()[0].findViewById<View>(R.id.tvNewMessage).performClick()
        awaitMain { home.childFragmentManager.fragments.any { it is SendMessageToFriendDialog } }
        val dialog = home.childFragmentManager.fragments.single { it is SendMessageToFriendDialog }
        val friends = dialog.find<View>(R.id.friendsList)
        awaitMain { friends.rows().size == 2 }
        friends.rows()[1].performClick() // Marco: no conversation with him yet
        // The dialog stays open and names the chosen friend in friendsMessage instead of opening a
        // conversation.
        awaitMain { dialog.find<TextView>(R.id.friendsMessage).text.contains("Marco") }
        // Picking the first friend closes the dialog.
        friends.rows()[0].performClick()
        awaitMain { !dialog.isAdded }
        // The opened conversation is checked through the EventTracker from Koin, whose last
        // published event must carry the mailbox address for that friend's conversation.
        assertEquals("https://www.weddingsite.example/users-mailbox-show-message.php?authsolic=102", koin.get<EventTracker>().publish().value?.peekContent())
    }
}
