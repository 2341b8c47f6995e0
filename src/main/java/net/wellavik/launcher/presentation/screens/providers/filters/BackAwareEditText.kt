/*
 * An edit text that calls a listener when back is released while the keyboard is up, since the
 * keyboard would otherwise take that key before the view sees it.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** A text field that tells when back is pressed while it shows the keyboard. */
class BackAwareEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onBackPressed: (() -> Unit)? = null

    fun setOnBackPressedWhenKeyboardIsShown(listener: (() -> Unit)?) {
        onBackPressed = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the release fires, so one press calls the listener once. The key isn't consumed, so
        // the keyboard still handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) onBackPressed?.invoke()
        return super.onKeyPreIme(keyCode, event)
    }
}
