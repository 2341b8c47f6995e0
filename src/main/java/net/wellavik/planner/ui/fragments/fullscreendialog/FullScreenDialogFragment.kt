/*
 * Base for full-screen dialogs: applies the full-screen theme on creation and chooses window
 * animations in onStart.
 */
package net.wellavik.planner.ui.fragments.fullscreendialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import net.wellavik.planner.ui.DialogResources

/**
 * Full screen dialog.
 *
 * @param useWindowAnimation If true, will apply dialog animations on window animations.
 * */
abstract class FullScreenDialogFragment(
    private val useWindowAnimation: Boolean = false,
) : DialogFragment(),
    FullScreenToolbarHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, DialogResources.fullScreenDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        val animation = if (useWindowAnimation) DialogResources.dialogWindowAnimation else null
        // The window exists only after the dialog is built, so this runs in onStart. Without
        // useWindowAnimation, the default animation applies.
        dialog?.window?.setWindowAnimations(animation ?: DialogResources.defaultWindowAnimation)
    }
}
