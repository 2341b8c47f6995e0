/*
 * A form field that shows either an editable EditText or a read-only, clickable value text, with
 * optional top label, bottom label, error label, underline and right icon. The constructor reads
 * styled XML attributes into properties whose setters push each value into the inflated binding.
 * It then wires either a text watcher or a click action, depending on enableInput, plus an
 * optional password visibility toggle. In read-only mode an empty text is shown as the gray
 * placeholder, and the text getter uses that gray color to tell placeholder from real text.
 */
package net.wellavik.planner.ui.views.forminput

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.FontResources
import net.wellavik.planner.ui.IconResources
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.FormInputBinding

@Suppress("MagicNumber")
class FormInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts false to match the masked state applied in init, and is flipped at the end of each
     * toggle click.
     */
    private var passwordVisible = false
    /**
     * Inflated with attachToRoot true, so the children are added directly to this LinearLayout;
     * every setter below writes through this binding.
     */
    val viewBinding = FormInputBinding.inflate(LayoutInflater.from(context), this, true)

    @set:Keep
    var text: String?
        get() = with(viewBinding) {
            // In read-only mode a gray value means the placeholder is on screen, so "" is
            // returned. For example, text null and placeHolder "Date" shows "Date" in gray, and
            // the getter returns "".
            if (enableInput) input.text.toString() else if (value.currentTextColor == grayColor) "" else value.text.toString()
        }
        set(text) = with(viewBinding) {
            // In input mode setText also fires the text watcher added in init, which calls
            // onTextChanged and clears error.
            if (enableInput) input.setText(text) else {
                if (text.isNullOrEmpty()) {
                    value.setTextColor(grayColor)
                    value.text = placeHolder
                } else {
                    value.setTextColor(textColor)
                    value.text = text
                }
            }
            // The label text is cleared directly rather than through error, so the error field and
            // the bottom label visibility are left as they were.
            line.setBackgroundColor(grayColor)
            errorLabel.text = null
        }

    @set:Keep
    var placeHolder: String? = null
        set(placeHolder) {
            field = placeHolder
            // In read-only mode the placeholder replaces the value only when the text getter
            // reports empty, which includes an older placeholder still shown in gray.
            if (enableInput) {
                viewBinding.input.hint = placeHolder
            } else if (text.isNullOrEmpty()) {
                viewBinding.value.setTextColor(grayColor)
                viewBinding.value.text = placeHolder
            }
        }

    @set:Keep
    var topLabel: String? = null
        set(topLabel) {
            field = topLabel
            viewBinding.topLabel.text = topLabel
        }

    /**
     * Null in read-only mode, so callers only get the EditText when it is the visible view.
     */
    val input: EditText?
        get() = viewBinding.input.takeIf { enableInput }

    @set:Keep
    private var bottomLabel: String? = null
        set(bottomLabel) {
            field = bottomLabel
            viewBinding.bottomLabel.text = bottomLabel
        }

    @set:Keep
    var error: String? = null
        set(error) {
            // A non-empty error colors the underline and hides the bottom label; null or empty
            // restores gray and shows it. Because init assigns error after enableBottomLabel, a
            // layout without an error attribute ends with the bottom label shown.
            field = error
            with(viewBinding) {
                errorLabel.text = error
                val isEmpty = error.isNullOrEmpty()
                line.setBackgroundColor(if (isEmpty) grayColor else errorColor)
                enableBottomLabel = isEmpty
            }
        }

    @set:Keep
    private var enableTopLabel: Boolean
        get() = viewBinding.topLabel.isVisible
        set(enable) {
            viewBinding.topLabel.setVisibleOrInvisible(enable)
        }

    @set:Keep
    private var enableInput: Boolean = false
        set(enable) {
            // The backing field is read by text, placeHolder and input, so it must be set before
            // them, as init does.
            field = enable
            viewBinding.input.setVisible(enable)
            viewBinding.value.setVisible(!enable)
        }

    @set:Keep
    private var enableLine: Boolean
        get() = viewBinding.line.isVisible
        set(enable) {
            viewBinding.line.setVisibleOrInvisible(enable)
        }

    @set:Keep
    private var enableBottomLabel: Boolean
        get() = viewBinding.bottomLabel.isVisible
        set(enable) {
            viewBinding.bottomLabel.setVisibleOrInvisible(enable)
        }

    @set:Keep
    private var autofillHint: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewBinding.input.autofillHints?.firstOrNull()
        } else null
        set(autofillHint) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // An empty or null hint is skipped, leaving any hints already on the EditText.
                autofillHint
                    .takeIf { !it.isNullOrEmpty() }
                    ?.apply { viewBinding.input.setAutofillHints(this) }
            }
        }

    @set:Keep
    private var inputType: Int
        get() = viewBinding.input.inputType
        set(inputType) { viewBinding.input.inputType = inputType }

    @set:Keep
    private var imeOptions: Int
        get() = viewBinding.input.imeOptions
        set(imeOptions) { viewBinding.input.imeOptions = imeOptions }

    /**
     * Reports the max of the last LengthFilter, or 0 when there is none.
     */
    @set:Keep
    private var maxLength: Int
        get() = viewBinding.input.filters
            ?.filterIsInstance<InputFilter.LengthFilter>()
            ?.lastOrNull()
            ?.max
            ?: 0
        set(maxLength) {
            // Zero or negative values are ignored. A positive value appends a new LengthFilter and
            // keeps every existing filter: with no filters, setting 20 gives one LengthFilter(20),
            // and the getter reads 20.
            val newMax = maxLength.takeIf { it > 0 }
            newMax?.apply {
                val oldFilters = viewBinding.input.filters
                // One slot larger than the old array, so the old filters are copied to the front
                // and the new filter goes in the last slot.
                val newFilters = arrayOfNulls<InputFilter>(oldFilters.size.plus(1))
                System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.size)
                newFilters[oldFilters.size] = InputFilter.LengthFilter(this)
                viewBinding.input.filters = newFilters
            }
        }

    @set:Keep
    private var nextFocusDown: Int
        get() = viewBinding.input.nextFocusDownId
        set(nextFocusDown) { viewBinding.input.nextFocusDownId = nextFocusDown }

    @set:Keep
    private var nextFocusForward: Int
        get() = viewBinding.input.nextFocusForwardId
        set(nextFocusForward) { viewBinding.input.nextFocusForwardId = nextFocusForward }

    @set:Keep
    private var passwordToggleEnabled = false
        set(enable) {
            // While enabled, the right icon is reserved for the password eye and the rightIcon
            // setter ignores new drawables.
            field = enable
            viewBinding.rightIcon.setVisible(enable)
            if (enable) viewBinding.rightIcon.setImageResource(IconResources.passwordHiddenIcon)
        }

    @set:Keep
    var rightIcon: Drawable?
        get() = viewBinding.rightIcon.drawable
        set(rightIcon) {
            viewBinding.rightIcon.apply {
                // In init this runs after passwordToggleEnabled, so an XML rightIcon has no effect
                // when the toggle is on.
                if (!passwordToggleEnabled) {
                    setImageDrawable(rightIcon)
                    setVisible(rightIcon != null)
                }
            }
        }

    /**
     * Invoked only in read-only mode, and read at click time, so it can be assigned after
     * construction.
     */
    @set:Keep
    var onValueClick: (() -> Unit?)? = null

    /**
     * Invoked only in input mode, on every change, with the full current text.
     */
    @set:Keep
    var onTextChanged: ((String?) -> Unit?)? = null

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                StyleableResources.FormInputView,
                defStyleAttr,
                0
            ).apply {
                enableLine = getBoolean(StyleableResources.FormInputView_enableLine, false)
                enableTopLabel = getBoolean(StyleableResources.FormInputView_enableTopLabel, false)
                enableBottomLabel = getBoolean(StyleableResources.FormInputView_enableBottomLabel, false)
                enableInput = getBoolean(StyleableResources.FormInputView_enableInput, false)
                text = getString(StyleableResources.FormInputView_text)
                placeHolder = getString(StyleableResources.FormInputView_placeHolder)
                topLabel = getString(StyleableResources.FormInputView_topLabel)
                bottomLabel = getString(StyleableResources.FormInputView_bottomLabel)
                error = getString(StyleableResources.FormInputView_error)
                // The current value is passed as the default, so a missing attribute leaves the
                // EditText's own setting in place.
                inputType = getInt(StyleableResources.FormInputView_inputType, inputType)
                passwordToggleEnabled = getBoolean(StyleableResources.FormInputView_passwordToggleEnabled, false)
                rightIcon = getDrawable(StyleableResources.FormInputView_rightIcon)
                imeOptions = getInt(StyleableResources.FormInputView_imeOptions, imeOptions)
                autofillHint = getString(StyleableResources.FormInputView_autofillHints)
                // The default is the current getter value, 0 without filters, which the setter
                // ignores, so a missing attribute adds no filter.
                maxLength = getInt(StyleableResources.FormInputView_maxLength, maxLength)
                nextFocusDown = getInt(StyleableResources.FormInputView_nextFocusDown, 0)
                nextFocusForward = getInt(StyleableResources.FormInputView_nextFocusForward, 0)
            }.recycle()
        }

        // The choice between watcher and click action is made once, from the XML value of
        // enableInput.
        if (enableInput) viewBinding.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged?.invoke(s.toString())
                // Typing clears any error, which restores the gray underline and shows the bottom
                // label.
                error = null
            }
        }) else viewBinding.value.setClickAction { onValueClick?.invoke() }
        if (passwordToggleEnabled) {
            // The field starts masked, matching the hidden icon set by passwordToggleEnabled.
            viewBinding.input.transformationMethod = PasswordTransformationMethod()
            viewBinding.rightIcon.setOnClickListener {
                if (!passwordVisible) {
                    viewBinding.rightIcon.setImageResource(IconResources.passwordShownIcon)
                    // Each toggle replaces the input type outright, so an inputType given in XML
                    // is overwritten after the first click.
                    viewBinding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    viewBinding.input.transformationMethod = null
                } else {
                    viewBinding.rightIcon.setImageResource(IconResources.passwordHiddenIcon)
                    viewBinding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    viewBinding.input.transformationMethod = PasswordTransformationMethod()
                }

                // Changing the input type resets the typeface, so it is applied again
                applyInputStyle()

                // Places the cursor at the end of the text, or at 0 when the text is null.
                viewBinding.input.setSelection(
                    viewBinding.input.text?.length ?: 0
                )

                passwordVisible = !passwordVisible
            }
        }
        // Runs after all attributes are applied, so it comes after the inputType assignment.
        applyInputStyle()
    }

    /**
     * Only the EditText loses focus; super.clearFocus is not called.
     */
    override fun clearFocus() {
        viewBinding.input.clearFocus()
    }

    /**
     * Each color is resolved from the context on every access, so the gray comparison in the text
     * getter uses the same lookup as the setters.
     */
    private val textColor get() = context.getColorCompat(ColorIds.textColor)
    private val grayColor get() = context.getColorCompat(ColorIds.grayColor)
    private val errorColor get() = context.getColorCompat(ColorIds.errorColor)

    /**
     * Sets the font and 18 scaled pixels (TextView's default unit for this setter) on the EditText
     * only; the read-only value keeps its layout style.
     */
    fun applyInputStyle() = with(viewBinding.input) {
        typeface = ResourcesCompat.getFont(context, FontResources.inputFont)
        textSize = 18F
    }
}
