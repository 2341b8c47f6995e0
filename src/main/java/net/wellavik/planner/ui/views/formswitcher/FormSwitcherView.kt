/*
 * Shows a titled switch with an optional separator and reports state changes through
 * onCheckChanged. The private checked flag mirrors the inner switch. Both setChecked and the
 * switch's listener update it, so isChecked reflects taps as well as code.
 */
package net.wellavik.planner.ui.views.formswitcher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.FormSwitcherViewBinding

class FormSwitcherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = FormSwitcherViewBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }

    var hasSeparator: Boolean = false
        set(value) {
            field = value
            binding.vFormSwitcherSeparator.setVisible(field)
        }

    var onCheckChanged: ((Boolean) -> Unit)? = null

    private var checked: Boolean = false
    private var switcheable: Boolean = true

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.FormSwitcherView, defStyleAttr, 0)
            text = typedArray.getString(StyleableResources.FormSwitcherView_text)
            hasSeparator = typedArray.getBoolean(StyleableResources.FormSwitcherView_hasSeparator, false)
            // This runs before the listener is attached below, so the initial value from XML does
            // not reach onCheckChanged.
            setChecked(typedArray.getBoolean(StyleableResources.FormSwitcherView_checked, false))
            typedArray.recycle()
        }
        binding.switcher.setOnCheckedChangeListener(::dispatchCheckChanged)
    }

    private fun dispatchCheckChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        checked = isChecked
        onCheckChanged?.invoke(isChecked)
    }

    /**
     * Returns the switch's state, whether set by setChecked or by a tap.
     */
    fun isChecked(): Boolean = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
        // After construction, a state change here also fires the switch listener, which passes it
        // on to onCheckChanged.
        binding.switcher.isChecked = checked
    }

    fun setSwitcheable(switcheable: Boolean) {
        this.switcheable = switcheable
        // With clickability off, taps no longer toggle the switch, but setChecked can still change
        // it.
        binding.switcher.isClickable = switcheable
    }
}
