/*
 * Drives the planner screens under Robolectric from a signed-in start. Each test signs in, opens
 * the main screen and reaches a fragment through the inbox, a tab or the main screen's deep
 * navigation, then edits views. It reads results back through a Koin-provided use case, the latest
 * dialog shadow or the requests the mock server receives. Nested fragments attach asynchronously,
 * so they are found by polling with waitFor until their view exists. The helpers chain: guestList
 * feeds invitationEditor, which fillInvitation completes, and taskDetail feeds linkAndRemove.
 * recordTaskEdits is called before signIn so that its dispatcher is in place for every request of
 * the session.
 */
package net.wellavik.launcher.start

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.stripe.android.view.CardInputWidget
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.io.Serializable
import net.wellavik.core.domain.guest.usecases.getinvitationinfo.GetInvitationInfoUseCase
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.ConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.UserPaymentDialog
import net.wellavik.planner.features.inbox.presentation.views.MessageBubbleView
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.EventAnalyticsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.EventDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.RsvpEditOnlineInvitationsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.RsvpInvitationPreviewFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.RsvpWebsiteFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.formswitcher.FormSwitcherView
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import net.wellavik.planner.features.inbox.R as InboxR
import net.wellavik.planner.multi.checklist.R as ChecklistR
import net.wellavik.planner.multi.guestlist.R as GuestR
import net.wellavik.planner.ui.R as UiR

/**
 * Edits in the planner's screens from the program's start (splash, then the main screen of a signed-in user): paying a
 * payment request of a conversation, the online-invitation editor's cover, template and preview, an event's settings
 * a task without a date and the task detail's links. The screens open as the main screen opens them; the native guest list through the main
 * screen's deep navigation.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
class PlannerEditsStartTest : AppStartBase() {

    /**
     * The request bubble is picked by its visible amount card rather than by its position, so
     * other messages in conversation 101 do not affect which bubble is used.
     */
    @Test
    fun `a payment request in a conversation shows its amount and opens the payment dialog, which the stand-in charges unpaid`() {
        signIn()
        val main = mainScreen()
        main.showInbox(101)
        val conversation = waitFor { main.shown() as? ConversationFragment }
        val request = waitFor {
            conversation.view?.findViewById<RecyclerView>(InboxR.id.recyclerView)?.children()
                ?.filterIsInstance<MessageBubbleView>()?.firstOrNull { it.binding.amountCard.visibility == View.VISIBLE }
        }
        assertEquals("500 EUR", request.binding.amountCard.amountMessage)
        request.binding.actionButton.performClick()
        // The dialog is a child of the conversation fragment; waiting for a non-null view skips an
        // instance that is added but not yet created.
        val dialog = waitFor { conversation.childFragmentManager.fragments.filterIsInstance<UserPaymentDialog>().firstOrNull { it.view != null } }
        val view = dialog.requireView()
        // The card widget is filled field by field; the postal code sits in an inner EditText of
        // the Stripe widget, reached through the library's own id.
        view.findViewById<CardInputWidget>(InboxR.id.cardInput).apply {
            setCardNumber("4242424242424242")
            setExpiryDate(12, 30)
            setCvcCode("123")
            findViewById<EditText>(com.stripe.android.R.id.postal_code_edit_text).setText("08001")
        }
        // The first tap is not expected to end in a result: the test waits for the label to read
        // the amount, then sets the amount input and taps again before any alert is expected.
        val pay = view.findViewById<Button>(InboxR.id.actionButton).apply { performClick() }
        waitFor { pay.text.toString().takeIf { it == "Pay 500 EUR" } }
        view.findViewById<EditText>(InboxR.id.amountInput).setText("500")
        pay.performClick()
        // The outcome shows as the latest AlertDialog, and its message must equal the inbox
        // module's payment_failed string, so this test expects a refused charge.
        val alert = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals(main.getString(InboxR.string.payment_failed), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun `the invitation editor's cover comes from the gallery through the cropper and the template saves with it`() {
        signIn()
        val main = mainScreen()
        val editor = invitationEditor(main)
        fillInvitation(main, editor, "Our wedding")
        editor.submitBinding!!.saveTemplateButton.performClick()
        // Saving is confirmed by polling the view model's templates for the name; only then is the
        // stored invitation read through the use case, blocking, and cast to Success, which throws
        // if the read returned anything else.
        waitFor { editor.viewModel.getTemplates().firstOrNull { it.name == "Our wedding" } }
        val saved = (app.get<GetInvitationInfoUseCase>().run(InvitationInfo::class).blockingGet() as Success).value
        // single throws when no template or several templates carry the name, so a duplicate save
        // also fails; a null coverUrl becomes empty and fails the prefix check, with the value as
        // the assertion message.
        val cover = saved.templateList.single { it.name == "Our wedding" }.invitation.coverUrl.orEmpty()
        assertTrue(cover, cover.startsWith("https://www.weddingsite.example/invitations/covers/"))
    }

    @Test
    fun `the invitation editor's camera and gallery open once their permission is granted`() {
        signIn()
        val main = mainScreen()
        val form = invitationEditor(main).submitBinding!!
        form.cameraButton.performClick()
        // Robolectric grants nothing by itself, so the test grants the requested permissions on
        // the shadow application and then delivers the result by hand with the same request code.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(40, asked.requestCode)
        shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
        // The results array has one entry per requested permission, in the same order, as the
        // framework would deliver it.
        val granted = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        main.onRequestPermissionsResult(40, asked.requestedPermissions, granted)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, waitFor { nextStarted(main, 401) }.action)
        // The storage permission that the gallery asks for on older Androids
        main.onRequestPermissionsResult(30, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The gallery path is checked without tapping its button: the permission result for code
        // 30 alone must lead to a pick intent started with code 301.
        assertEquals(Intent.ACTION_PICK, waitFor { nextStarted(main, 301) }.action)
    }

    @Test
    fun `Preview opens once the wedding website is created, and the invitations are sent`() {
        signIn()
        val main = mainScreen()
        val editor = invitationEditor(main)
        fillInvitation(main, editor, "Join us")
        // With no website yet, the first tap on Preview shows the website form, a child fragment
        // tagged with its class name, instead of the preview.
        editor.submitBinding!!.previewButton.performClick()
        val website = waitFor { editor.childFragmentManager.findFragmentByTag(RsvpWebsiteFragment::class.java.name)?.takeIf { it.view != null } }
        val websiteForm = website.requireView()
        websiteForm.findViewById<EditText>(GuestR.id.userNameField).setText("Ana")
        websiteForm.findViewById<EditText>(GuestR.id.partnerNameField).setText("Luis")
        websiteForm.findViewById<EditText>(GuestR.id.domainField).setText("ana-and-luis")
        websiteForm.findViewById<View>(GuestR.id.dateView).performClick()
        pickDate()
        websiteForm.findViewById<View>(GuestR.id.createButton).performClick()
        // The website URL view filling in marks the end of creation; while it is empty, takeIf
        // yields null and the wait goes on.
        waitFor { websiteForm.text(GuestR.id.websiteUrlView).takeIf { it.isNotEmpty() } }
        editor.submitBinding!!.previewButton.performClick()
        val preview = waitFor { editor.childFragmentManager.findFragmentByTag(RsvpInvitationPreviewFragment::class.java.name)?.takeIf { it.view != null } }
        // The preview shows the site address built from the domain typed into the website form.
        assertEquals("https://www.weddingsite.example/web/ana-and-luis", preview.requireView().text(GuestR.id.websiteView))
        preview.requireView().findViewById<View>(GuestR.id.sendButton).performClick()
        // The editor removing itself after Send ends the wait; the block yields a value only once
        // isAdded is false.
        waitFor { editor.isAdded.takeIf { !it } }
        // Reading the stored invitation afterwards proves that the title given to fillInvitation
        // was sent.
        val sent = (app.get<GetInvitationInfoUseCase>().run(InvitationInfo::class).blockingGet() as Success).value
        assertEquals("Join us", sent.invitation?.title)
    }

    @Test
    fun `an event setting switched off is saved off`() {
        signIn()
        val main = mainScreen()
        val guests = guestList(main)
        // textView finds the label, and clickable climbs from it to the first ancestor that has a
        // click listener.
        waitFor { guests.view?.textView("Wedding") }.clickable().performClick()
        val detail = waitFor { main.shown() as? EventDetailFragment }
        val form = eventForm(detail)
        val shared = form.requireView().findViewById<FormSwitcherView>(GuestR.id.sharedSwitch)
        // The shared switch starts on, so the tap on its inner switcher turns it off.
        assertTrue(shared.isChecked())
        shared.findViewById<CompoundButton>(UiR.id.switcher).performClick()
        form.requireView().findViewById<View>(GuestR.id.saveButton).performClick()
        // The form closes itself after a save; waiting for that keeps the reopening below from
        // racing the save.
        waitFor { form.isAdded.takeIf { !it } }
        // The reopened form loads the settings again: shared must now be off while the untouched
        // duplicate switch stays on, which shows that only the switched setting changed.
        val again = eventForm(detail)
        assertFalse(again.requireView().findViewById<FormSwitcherView>(GuestR.id.sharedSwitch).isChecked())
        assertTrue(again.requireView().findViewById<FormSwitcherView>(GuestR.id.duplicateSwitch).isChecked())
    }

    @Test
    fun `a task without a date is edited and stays without one`() {
        // The recorder wraps the server's dispatcher before signIn, so no request of the session
        // escapes it.
        val edits = recordTaskEdits()
        signIn()
        val detail = taskDetail(mainScreen(), "Set the budget")
        detail.requireView().findViewById<View>(ChecklistR.id.ibEditTask).performClick()
        val form = waitFor { detail.childFragmentManager.fragments.filterIsInstance<ManageTaskFragment>().firstOrNull { it.view != null } }
        form.requireView().findViewById<EditText>(ChecklistR.id.etTaskTitle).setText("Set the total budget")
        val save = form.requireView().findViewById<Button>(ChecklistR.id.btTaskSave)
        // The save button may not be enabled right after the title changes; takeIf turns false
        // into null until it is.
        waitFor { save.isEnabled.takeIf { it } }
        save.performClick()
        waitFor { detail.view?.textView("Set the total budget") }
        // single fails if the save sent no task PUT or more than one.
        val edit = edits.single()
        // The body is form encoded, and a space may arrive as %20 or as +, so both spellings are
        // accepted.
        assertTrue(edit, "title=Set%20the%20total%20budget" in edit || "title=Set+the+total+budget" in edit)
        // The pattern matches a date field with a non-empty value at the start or after an
        // ampersand: "date=&title=x" or a body without date passes, while "title=x&date=2027"
        // fails.
        assertFalse(edit, Regex("(^|&)date=[^&]").containsMatchIn(edit))
    }

    @Test
    fun `a vendor category picked in the task detail shows under its name, and its remove action unlinks it`() {
        signIn()
        val detail = taskDetail(mainScreen(), "Choose the photographer")
        // For a vendor category, the box shows the same name as the row picked in the sheet.
        linkAndRemove(detail, ChecklistR.id.clAddVendorCategory, "Photo and video", ChecklistR.id.sitVendorCategory, "Photo and video")
    }

    @Test
    fun `an expense linked in the task detail is unlinked by its remove action`() {
        signIn()
        val detail = taskDetail(mainScreen(), "Set the budget")
        // For an expense, the picked row and the box differ: picking Venue rental shows its
        // category, Banquet, in the box.
        linkAndRemove(detail, ChecklistR.id.clAddRelatedExpense, "Venue rental", ChecklistR.id.sitExpenseCategory, "Banquet")
    }

    @Test
    fun `a group added to the guest list is tracked by its name, which opens no page`() {
        signIn()
        val main = mainScreen()
        val tracking = app.get<TrackingApi>()
        val tracked = mutableListOf<String>()
        // Koin's declare replaces the TrackingApi binding with a wrapper that delegates every call
        // to the original and records each event name first; only lookups made after this point
        // get the wrapper.
        app.getKoin().declare<TrackingApi>(object : TrackingApi by tracking {
            override fun track(event: String, secondaryParams: Map<String, Serializable>?) {
                tracked += event
                tracking.track(event, secondaryParams)
            }
        })
        val guests = guestList(main)
        waitFor { guests.view?.textView(main.getString(GuestR.string.guestlist_add_group)) }.clickable().performClick()
        val form = waitFor { guests.childFragmentManager.fragments.filterIsInstance<BasicInputFormFragment>().firstOrNull { it.view != null } }.requireView()
        form.findViewById<GPEditText>(UiR.id.inputField).inputView.setText("Cousins")
        // Saving goes through the toolbar menu, where performIdentifierAction runs the save item's
        // handler.
        form.findViewById<Toolbar>(UiR.id.toolbar).menu.performIdentifierAction(UiR.id.action_save, 0)
        waitFor { guests.view?.textView("Cousins") }
        assertTrue(tracked.toString(), main.getString(GuestR.string.track_add_guest_groups_native) in tracked)
        // The guest list still being shown proves that adding the group opened no page.
        assertTrue(main.shown() is GuestListFragment)
    }

    // The screens

    /** The detail of the task [title], opened from the planner tab's checklist. */
    private fun taskDetail(main: MainActivity, title: String): TaskDetailFragment {
        // The planner tab is the first tab whose model is a ContentTab; if none is, indexOfFirst
        // gives -1, getTabAt returns null and the !! throws.
        main.getTabBar().getTabAt(main.getMainViewModel().tabs.indexOfFirst { it is ContentTab })!!.select()
        val checklist = waitFor { main.shown() as? ChecklistFragment }
        // The list must hold more than one row before scrolling; scrolling to the end lays out the
        // later rows, so findViewsWithText can reach the task.
        waitFor { checklist.view?.findViewById<RecyclerView>(ChecklistR.id.recyclerView)?.takeIf { it.childCount > 1 } }.scrollToEnd()
        waitFor { checklist.view?.textView(title) }.clickable().performClick()
        val detail = waitFor { main.shown() as? TaskDetailFragment }
        // Waiting for the title inside the detail's own view confirms that the detail has loaded
        // this task.
        waitFor { detail.view?.textView(title) }
        return detail
    }

    /**
     * Taps the add button [add], picks [row] in the sheet it opens and waits for the box [box] to show [title]; then taps
     * the remove action that the box shows and confirms, and the stand-in's answer brings back the add button.
     */
    private fun linkAndRemove(detail: TaskDetailFragment, add: Int, row: String, box: Int, title: String) {
        detail.requireView().findViewById<View>(add).performClick()
        // The sheet is found as any child fragment of the detail whose view shows the row text, so
        // its class does not matter.
        waitFor { detail.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.textView(row) } }.clickable().performClick()
        val link = detail.requireView().findViewById<SimpleImageTextView>(box)
        // The link box counts only once it is shown and its text equals the expected title.
        waitFor { link.takeIf { it.isShown && it.text == title } }
        assertTrue(link.actionView.isShown)
        // The remove action asks for confirmation in an AlertDialog, and the positive button
        // confirms it.
        link.actionView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The end state is the add button shown again while the link box is hidden.
        waitFor { detail.requireView().findViewById<View>(add).takeIf { it.isShown && !link.isShown } }
    }

    /** The native guest list, pushed on the current tab through the main screen's deep navigation. */
    private fun guestList(main: MainActivity): GuestListFragment {
        val guests = GuestListFragment()
        // The fragment is pushed on the selected tab under its class name as tag; the wait holds
        // until the Wedding event row shows, so callers get a list with its data.
        main.getDeepNavigation().addDeepScreen(guests, main.getMainViewModel().selectedTab, GuestListFragment::class.java.name, true)
        return waitFor { (main.shown() as? GuestListFragment)?.takeIf { it.view?.textView("Wedding") != null } }
    }

    /** The online-invitation editor, from its row of the guest list. */
    private fun invitationEditor(main: MainActivity): RsvpEditOnlineInvitationsFragment {
        val guests = guestList(main)
        // The invitation row sits near the end of the list, so the list scrolls before its label
        // is searched.
        guests.requireView().findViewById<RecyclerView>(GuestR.id.recyclerView).scrollToEnd()
        waitFor { guests.view?.textView(main.getString(GuestR.string.guestlist_invitation_title)) }.clickable().performClick()
        return waitFor {
            // The editor is ready once its view exists and its loading view is not visible; a null
            // submitBinding also passes this check, because null differs from VISIBLE.
            guests.childFragmentManager.fragments.filterIsInstance<RsvpEditOnlineInvitationsFragment>()
                .firstOrNull { it.view != null && it.submitBinding?.loadingView?.visibility != View.VISIBLE }
        }
    }

    /** Fills the editor's texts, event and date, and takes the cover from the gallery through the cropper. */
    private fun fillInvitation(main: MainActivity, editor: RsvpEditOnlineInvitationsFragment, title: String) {
        val form = editor.submitBinding!!
        form.titleField.setText(title)
        form.userNameField.setText("Ana")
        form.partnerNameField.setText("Luis")
        form.locationField.setText("Villa Rosa")
        form.messageField.setText("We are getting married!")
        // The event choice is an AlertDialog list, and clicking position 0 picks its first entry.
        form.eventView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        form.dateView.performClick()
        pickDate()
        form.galleryButton.performClick()
        // The gallery intent (code 301) is answered with a real JPEG file: a blank 64×48 bitmap
        // written at quality 90 to the cache directory and passed back as a file Uri.
        val gallery = waitFor { nextStarted(main, 301) }
        val photo = File(main.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // That answer makes the editor start the cropper with code 501; the cropper is built from
        // that very intent, and its result intent goes back to the main screen as a confirmed
        // crop.
        val crop = waitFor { nextStarted(main, 501) }
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().get()
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        // A drawable in the cover image shows that the cropped picture was accepted.
        waitFor { form.coverImage.drawable }
    }

    /**
     * Takes started-for-result intents until one carries the request code; the intents before it
     * are consumed, and an empty queue yields null, which keeps waitFor polling.
     */
    private fun nextStarted(main: MainActivity, requestCode: Int): Intent? =
        generateSequence { shadowOf(main).nextStartedActivityForResult }.firstOrNull { it.requestCode == requestCode }?.intent

    /** The date picker that is showing gets a date and is accepted. */
    private fun pickDate() {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so 5 sets June: the date becomes 12 June 2027.
        picker.updateDate(2027, 5, 12)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The event's settings form, from its analytics, which the header of the event's screen opens. */
    private fun eventForm(detail: EventDetailFragment): EventFormFragment {
        // The first row of the event's list is its header, and tapping it opens the analytics
        // child fragment.
        waitFor { detail.view?.findViewById<RecyclerView>(GuestR.id.recyclerView)?.getChildAt(0) }.performClick()
        val analytics = waitFor { detail.childFragmentManager.fragments.filterIsInstance<EventAnalyticsFragment>().firstOrNull { it.view != null } }
        analytics.requireView().findViewById<View>(GuestR.id.settingsButton).performClick()
        // The form is matched by its name field reading Wedding, which shows its data has loaded
        // for this event.
        return waitFor {
            detail.childFragmentManager.fragments.filterIsInstance<EventFormFragment>()
                .firstOrNull { it.view?.findViewById<EditText>(GuestR.id.nameField)?.text?.toString() == "Wedding" }
        }
    }

    // Views

    private fun View.children(): List<View> = (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt) }.orEmpty()

    /** The text view under this view that shows exactly [text]. */
    private fun View.textView(text: String): TextView? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    /** This view, or the nearest view around it that takes taps. */
    private fun View.clickable(): View = generateSequence(this) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: this

    /** Scrolls to the list's last row, as a finger would. */
    private fun RecyclerView.scrollToEnd() {
        // Jumps to the last adapter position, then idles so the layout pass binds the rows there.
        scrollToPosition(adapter!!.itemCount - 1)
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The bodies of the task edits (PUT checklist/task/{id}) that reach the stand-in. */
    private fun recordTaskEdits(): List<String> {
        val edits = mutableListOf<String>()
        // The current dispatcher is kept so that every request, recorded or not, is still answered
        // by it.
        val backend = server.dispatcher
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Only PUT requests whose path contains checklist/task/ are recorded.
                if (request.method == "PUT" && request.requestUrl?.encodedPath?.contains("checklist/task/") == true) {
                    // The body buffer is cloned, so reading it leaves the request's own body
                    // unread for the wrapped dispatcher; the lock guards the list because the
                    // server dispatches on its own thread while the test reads it.
                    synchronized(edits) { edits += request.body.clone().readUtf8() }
                }
                return backend.dispatch(request)
            }

            // peek and shutdown are forwarded too, so the server sees the same behaviour as with
            // the old dispatcher.
            override fun peek(): MockResponse = backend.peek()

            override fun shutdown() = backend.shutdown()
        }
        // The returned list fills as edits arrive, and callers read it after their waits.
        return edits
    }
}
