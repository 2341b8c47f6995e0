/*
 * Robolectric tests that build each design-system view inside a plain activity, configure it
 * through attributes, setters or callbacks, and check what its inner views show. Most tests add
 * the view to root so it is attached before the checks; the plain check box and both links are
 * never attached. Attribute sets come from attrs, colours from color and background resource ids
 * from drawableRes, and these are compared with R values. The clock moves forward once for each
 * test instance before any tap, and the toggle test moves it again between its two taps.
 */
package net.wellavik.libraries.lib_design_system

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.views.gpbanner.GPBanner
import net.wellavik.libraries.lib_design_system.views.gpbanner.model.AlertType
import net.wellavik.libraries.lib_design_system.views.gpbanner.model.BannerState
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libraries.lib_design_system.views.gplink.GPLink
import net.wellavik.libraries.lib_design_system.views.gptoggle.GPToggle
import net.wellavik.libraries.lib_design_system.views.gptoggle.GPToggleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GPViewsTest {

    /**
     * setup() takes the activity through create, start and resume, so views are built with a fully
     * started context.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * also runs setContentView on the new layout, so views added to root belong to the activity's
     * window and become attached.
     */
    private val root = FrameLayout(activity).also { activity.setContentView(it) }

    init {
        // Safe click listeners drop taps in the first second after boot, as they do within a
        // second of the previous tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    /**
     * Builds an AttributeSet from pairs of attribute id and raw string, as an inflater would pass
     * them; each view parses strings such as "true", "3" or "radio" itself. For example,
     * attrs(R.attr.counter to "3") yields a set with that one attribute.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Resolves a colour resource to its int against the activity's theme, so it can be compared
     * directly with currentTextColor or ColorDrawable.color.
     */
    private fun color(id: Int) = ContextCompat.getColor(activity, id)

    /**
     * Reads, through the background drawable's Robolectric shadow, the resource id it was created
     * from, so backgrounds are compared by R.drawable id rather than by pixels.
     */
    private fun drawableRes(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun `edit text shows its labels, an error that editing clears, and a masked password`() {
        val field = GPEditText(activity, attrs(R.attr.gpTopLabel to "Email", R.attr.gpBottomLabel to "We never share it",
            R.attr.gpPasswordToggleEnabled to "true"))
        root.addView(field)
        val b = field.viewBinding
        assertEquals("Email", b.topLabel.text.toString())
        assertEquals(View.VISIBLE, b.bottomLabel.visibility)
        assertEquals(View.VISIBLE, b.rightIcon.visibility)
        // Setting an error hides the bottom label, shows the error container and swaps the
        // container background for the error drawable.
        field.error = "Required"
        assertEquals(View.VISIBLE, b.errorContainer.visibility)
        assertEquals("Required", b.subtitle.text.toString())
        assertEquals(View.GONE, b.bottomLabel.visibility)
        assertEquals(R.drawable.ds_input_background_error, drawableRes(b.container))
        // The text is typed into the inner input rather than set through field.text, because the
        // error should clear as the user edits; field.text then reads the same string back.
        b.input.setText("me@weddingsite.example")
        assertNull(field.error)
        assertEquals(View.GONE, b.errorContainer.visibility)
        assertEquals("me@weddingsite.example", field.text)
        // The right icon alternates: the first tap removes the transformation so the password
        // shows, and the second puts PasswordTransformationMethod back.
        b.rightIcon.performClick()
        assertNull(b.input.transformationMethod)
        b.rightIcon.performClick()
        assertTrue(b.input.transformationMethod is android.text.method.PasswordTransformationMethod)
    }

    @Test
    fun `a masked password is left out of the edit text's content description`() {
        val field = GPEditText(activity, attrs(R.attr.gpTopLabel to "Password", R.attr.gpPasswordToggleEnabled to "true"))
        root.addView(field)
        // The text is typed while the password toggle is in its masked state, which is the state
        // whose content description must not contain it.
        field.viewBinding.input.setText("s3cret")
        assertFalse(field.contentDescription.contains("s3cret"))
    }

    @Test
    fun `text typed after the edit text's prefix changes takes the new prefix only`() {
        val field = GPEditText(activity, attrs(R.attr.gpPrefix to "+1 "))
        root.addView(field)
        // The field was built with "+1 ", so the expected value is the new "+44 " followed by the
        // typed "7700", with nothing left of the old prefix.
        field.prefix = "+44 "
        field.viewBinding.input.setText("7700")
        assertEquals("+44 7700", field.viewBinding.input.text.toString())
    }

    @Test
    fun `edit text with a match_parent height is built`() {
        // A match_parent height together with gpMultiLine takes the build path for a multi-line
        // field that fills its parent.
        val field = GPEditText(activity, attrs(android.R.attr.layout_height to "match_parent", R.attr.gpMultiLine to "true"))
        root.addView(field)
        // Runs work posted to the main looper, so anything the view defers until after layout is
        // done before minLines is read.
        shadowOf(activity.mainLooper).idle()
        assertEquals(2, field.viewBinding.input.minLines)
    }

    @Test
    fun `toggle selects one item at a time and shows an error until a pick`() {
        // The items are passed in code, and their ids "a" and "b" are the values that
        // onItemSelected reports back.
        val toggle = GPToggle(activity, items = listOf(GPToggleItem(activity, id = "a", text = "Yes"), GPToggleItem(activity, id = "b", text = "No")))
        root.addView(toggle)
        var picked: String? = null
        toggle.onItemSelected = { item, _ -> picked = item.toggleEntity.id }
        // An error set before any pick shows containerLayout; the first pick hides it again.
        toggle.error = "Pick one"
        assertEquals(View.VISIBLE, toggle.findViewById<View>(R.id.containerLayout).visibility)
        // Destructures the first two items in child order: index 0 is the "Yes" item and index 1
        // is the "No" item.
        val (yes, no) = (0..1).map { toggle.selectedItemAt(it) }
        yes.performClick()
        assertEquals("a", picked)
        assertTrue(yes.isSelected)
        assertEquals(View.GONE, toggle.findViewById<View>(R.id.containerLayout).visibility)
        // Moves past the one-second window that follows the first tap; without it the second click
        // is dropped and picked stays "a".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        no.performClick()
        assertEquals("b", picked)
        assertFalse(yes.isSelected)
        assertTrue(no.isSelected)
        // selectedIndex is zero-based, so the second item gives 1.
        assertEquals(1, toggle.selectedIndex)
    }

    /**
     * Lists the direct children of secondLayout, keeps only the GPToggleItem ones and returns the
     * item at index within that filtered list; an index past its end throws
     * IndexOutOfBoundsException.
     */
    private fun GPToggle.selectedItemAt(index: Int): GPToggleItem =
        findViewById<android.view.ViewGroup>(R.id.secondLayout).run { (0 until childCount).map { getChildAt(it) } }
            .filterIsInstance<GPToggleItem>()[index]

    @Test
    fun `check box shows checked, error and disabled states with its type's icons`() {
        // The type "radio" selects the radio icon set; the plain box further down has no type and
        // gets the square set.
        val box = GPCheckBox(activity, attrs(R.attr.type to "radio", R.attr.checked to "true"))
        root.addView(box)
        val inner = box.findViewById<android.widget.CheckBox>(R.id.checkBox)
        // The icon is the left compound drawable of the inner CheckBox, identified by the resource
        // id it was created from.
        fun icon() = shadowOf(inner.compoundDrawables[0]).createdFromResId
        assertTrue(box.checked)
        assertEquals(R.drawable.ds_checkbox_checked_primary_radio, icon())
        val changes = mutableListOf<Boolean>()
        // The listener is registered after construction, so the initial checked value from the
        // attributes is not recorded and only the single change to false shows up.
        box.onChecked = { changes.add(it) }
        box.checked = false
        assertEquals(listOf(false), changes)
        assertEquals(R.drawable.ds_checkbox_unchecked_radio, icon())
        // A failure shows the error icon and also disables the inner CheckBox; refreshState
        // further down enables it again.
        box.setFailure(true)
        assertEquals(R.drawable.ds_checkbox_error_radio, icon())
        assertFalse(inner.isEnabled)
        // While the box is also in failure, disabling it shows the disabled icon rather than the
        // error icon.
        box.boxEnabled = false
        assertEquals(R.drawable.ds_checkbox_disabled_radio, icon())
        box.refreshState()
        assertTrue(inner.isEnabled)
        // Built without attributes and never attached; a checked value set through the property
        // still gives the square icon.
        val plain = GPCheckBox(activity).apply { checked = true }
        assertEquals(R.drawable.ds_checkbox_checked_primary_square, shadowOf(plain.findViewById<android.widget.CheckBox>(R.id.checkBox).compoundDrawables[0]).createdFromResId)
    }

    @Test
    fun `button shows text, counter and theme, and hides its content while loading`() {
        // The componentTheme "accent" selects bg_button_accent, which is read from the button's
        // first child rather than from the GPButton itself.
        val button = GPButton(activity, attrs(R.attr.text to "Pay", R.attr.counter to "3", R.attr.componentTheme to "accent"))
        root.addView(button)
        var clicks = 0
        button.onClick = { clicks++ }
        assertEquals("Pay", button.findViewById<android.widget.TextView>(R.id.buttonText).text.toString())
        assertEquals("3", button.findViewById<android.widget.TextView>(R.id.buttonCounter).text.toString())
        // The text and the counter are joined with one space, so "Pay" and "3" give "Pay 3".
        assertEquals("Pay 3", button.contentDescription)
        assertEquals(R.drawable.bg_button_accent, drawableRes(button.getChildAt(0)))
        // The click goes to the first child, where onClick is wired, and one tap counts once.
        button.getChildAt(0).performClick()
        assertEquals(1, clicks)
        // Loading makes the content INVISIBLE rather than GONE, so it still takes its space in
        // layout while the loading view shows; loading also disables the button.
        button.isLoading = true
        assertEquals(View.INVISIBLE, button.findViewById<View>(R.id.buttonContainer).visibility)
        assertEquals(View.VISIBLE, button.findViewById<View>(R.id.buttonLoading).visibility)
        assertFalse(button.isEnabled)
    }

    @Test
    fun `banner reads its alert from attributes and configure wires its actions`() {
        // The variant "visible" shows topView, and the alertType "warning" paints it with
        // alert_warning, which is read back from a ColorDrawable.
        val banner = GPBanner(activity, attrs(R.attr.title to "Heads up", R.attr.message to "Saved", R.attr.variant to "visible",
            R.attr.alertType to "warning"))
        root.addView(banner)
        val topView = banner.findViewById<View>(R.id.topView)
        assertEquals(View.VISIBLE, topView.visibility)
        assertEquals(color(R.color.alert_warning), (topView.background as android.graphics.drawable.ColorDrawable).color)
        var actions = 0
        var closed = false
        // configure replaces the setup from the attributes with the info alert type, no title, an
        // action suffix, a close button and both callbacks.
        banner.configure(message = "Saved", messageActionSuffix = "Undo", actionTitle = "Open", showClose = true,
            bannerType = BannerState.VisibleBannerState(AlertType.InfoAlertType()), onActionClicked = { actions++ }, onCloseClicked = { closed = true })
        // The message and its action suffix are joined with two spaces, so "Saved" and "Undo" give
        // "Saved  Undo".
        assertEquals("Saved  Undo", banner.findViewById<android.widget.TextView>(R.id.message).text.toString())
        // configure got no title, so the title view that the attributes had filled is hidden.
        assertEquals(View.GONE, banner.findViewById<View>(R.id.title).visibility)
        banner.findViewById<View>(R.id.action).performClick()
        banner.findViewById<View>(R.id.close).performClick()
        assertEquals(1, actions)
        assertTrue(closed)
        // A call with only a message leaves topView GONE, so the visible state from the earlier
        // call is not carried over.
        banner.configure(message = "Gone")
        assertEquals(View.GONE, topView.visibility)
    }

    @Test
    fun `link colours follow its style`() {
        // The links are never attached, so their text colour must already be set once construction
        // returns.
        val normal = GPLink(activity, attrs(R.attr.linkStyle to "normal"))
        val destructive = GPLink(activity, attrs(R.attr.linkStyle to "destructive"))
        assertEquals(color(R.color.link_normal), normal.currentTextColor)
        assertEquals(color(R.color.link_destructive), destructive.currentTextColor)
        // Disabling switches the link to the disabled colour, whatever its style.
        destructive.isEnabled = false
        assertEquals(color(R.color.disabled), destructive.currentTextColor)
    }
}
