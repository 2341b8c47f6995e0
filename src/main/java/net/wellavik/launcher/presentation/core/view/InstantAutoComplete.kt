/*
 * An autocomplete field that filters with any input, reports the back key while its dropdown is
 * open, and blanks certain values that are set as its text.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import net.wellavik.launcher.presentation.screens.providers.VendorFilter
import net.mariages.launcher.R

class InstantAutoComplete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.appsflyer.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    var citySearchBoxListener: VendorFilter? = null

    /**
     * Returning true lets filtering run at any text length, zero included.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only a back key release with the popup open notifies the listener, and the event still
        // goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (isPopupShowing) {
                citySearchBoxListener?.onBackPressed()
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun setText(text: CharSequence?, filter: Boolean) {
        super.setText(sanitizeText(text), filter)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(sanitizeText(text), type)
    }

    /**
     * Both setText overloads pass through here. Null stays null. Text starting with
     * "ProvidersCity(" or "ProvidersSuggest(", or equal to either string resource, becomes empty.
     * Each check tests the original text, so their order does not matter.
     */
    private fun sanitizeText(text: CharSequence?): String? {
        if (text == null) return null
        return text.toString()
            .let { if (text.toString().startsWith("ProvidersCity(")) "" else it }
            .let { if (text.toString().startsWith("ProvidersSuggest(")) "" else it }
            .let { if (context.getString(R.string.remove_filters) == text.toString()) "" else it }
            .let { if (context.getString(R.string.near_to_me) == text.toString()) "" else it }
    }
}
