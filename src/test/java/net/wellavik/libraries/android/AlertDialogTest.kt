package net.wellavik.libraries.android

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.showAlertDialog
import net.wellavik.libraries.lib_android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AlertDialogTest {

    @Test
    fun `showAlertDialog shows the given title in the custom title layout and runs the button`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var clicked = false

        activity.showAlertDialog(
            title = "Delete guest?",
            message = "It can't be undone",
            positive = ResourceDialogButton(android.R.string.ok) { _, _ -> clicked = true }
        )

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Delete guest?", dialog.findViewById<TextView>(R.id.dialog_title)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(clicked)
    }

    @Test
    fun `no dialog is shown for a finishing activity`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.finish()

        activity.showAlertDialog(title = "Late")

        assertNull(ShadowDialog.getLatestDialog())
    }
}
