/*
 * A compound text input built on LinearLayout that inflates a binding with a top label, an inner
 * edit field, a right icon, a bottom label and an error row, and routes most public properties to
 * that inner field. Construction passes XML attributes through the property setters, then sets the
 * label text, attaches the text and focus listeners, applies password masking and finally picks a
 * single-line or multi-line layout, in that order. Text changes clear the error and refresh label
 * visibility, while focus changes swap the container background and hint and insert or remove the
 * prefix. Multi-line heights are computed from a fixed per-line height and a two-line minimum.
 */
package net.wellavik.libraries.lib_design_system.views.gpedittext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.widget.AppCompatEditText as EmojiAppCompatEditText
import net.wellavik.libraries.lib_design_system.CheckBoxDrawables
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.ConstraintIds
import net.wellavik.libraries.lib_design_system.FontResources
import net.wellavik.libraries.lib_design_system.GPBannerAttributes
import net.wellavik.libraries.lib_design_system.databinding.EmojiInputBinding
import net.wellavik.libraries.lib_design_system.extension.playAccessibilitySpeaker
import net.wellavik.libraries.lib_design_system.extension.dpToPx
import net.wellavik.libraries.lib_design_system.extension.hideKeyboard
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.extension.setTint
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone
import net.wellavik.libraries.lib_design_system.extension.showKeyboard

/**
 * Property initializers and the init block run in textual order, so viewBinding and the lazy sizes
 * exist before init calls the setters. rightIconTint is declared after init, so its initializer
 * stores grey again after init has run.
 */
class GPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Height of one text line in pixels, used by the line-count and height arithmetic; the lazy
     * sizes are computed once, on first use.
     */
    private val lineHeight: Int by lazy { dpToPx(24) }
    private val singleLineBoxHeight: Int by lazy { dpToPx(64) }
    /**
     * The smallest number of lines a multi-line box is given.
     */
    private val minNumMultiLines: Int by lazy { 2 }
    /**
     * Base height of a two-line box: 2 × 50dp, so 100dp in pixels.
     */
    private val minMultiLineBoxHeight: Int by lazy { minNumMultiLines * dpToPx(50) }

    /**
     * Inflates into this layout and attaches it. The inner field takes the id that the outer view
     * already got from its super constructor.
     */
    val viewBinding: EmojiInputBinding = EmojiInputBinding.inflate(LayoutInflater.from(context), this, true).apply {
        input.id = this@GPEditText.id
    }

    private val greyColor by lazy { ContextCompat.getColor(context, ColorRes.grey) }

    /**
     * Toggle state for the password icon, flipped at the end of togglePassword.
     */
    private var passwordVisible = false

    /**
     * Writes straight to the label view; prepareLabel later replaces that text with topLabel or,
     * when it is null, the placeholder.
     */
    var topLabel: String? = null
        set(value) {
            field = value
            viewBinding.topLabel.text = value
        }

    /**
     * When true, updateLabelVisibility keeps the label shown whether or not the field has focus or
     * text.
     */
    var fixedTopLabel: Boolean = false
        set(value) {
            field = value
            viewBinding.topLabel.setVisibleOrGone(value)
        }

    /**
     * The getter trims, so "  ab " reads as "ab". The setter trims too and then clears the error;
     * setText also fires the text watcher, which clears it as well.
     */
    var text: String?
        get() = viewBinding.input.text.toString().trim()
        set(value) {
            viewBinding.input.setText(value?.trim())
            error = null
        }

    /**
     * Used as the hint only while the field is unfocused; onInputFocusChange removes it on focus.
     */
    var placeHolder: String? = null
        set(value) {
            field = value
            viewBinding.input.hint = value
        }
    /**
     * The bottom label is hidden when the value is null or empty, and the error setter hides it
     * while an error shows.
     */
    var bottomLabel: String? = null
        set(value) {
            field = value
            viewBinding.bottomLabel.apply {
                text = value
                setVisibleOrGone(!value.isNullOrEmpty())
            }
        }

    /**
     * A non-empty value shows the error row, hides the bottom label and selects the error
     * background. Null or empty restores the bottom label if it has text and picks the focused or
     * default background from current focus. Here an empty string counts as no error, while the
     * focus handler checks only for null.
     */
    var error: String? = null
        set(value) {
            field = value
            viewBinding.apply {
                subtitle.text = value
                val noError = field.isNullOrEmpty()
                errorContainer.setVisibleOrGone(!noError)
                bottomLabel.setVisibleOrGone(noError && bottomLabel.text.isNotEmpty())
                container.background = ContextCompat.getDrawable(
                    context,
                    when {
                        !noError -> CheckBoxDrawables.inputBackgroundError
                        input.hasFocus() -> CheckBoxDrawables.inputBackgroundFocused
                        else -> CheckBoxDrawables.inputBackgroundDefault
                    },
                )
            }
        }

    /**
     * Enabling shows the right icon with the masked image. While enabled, the rightIcon setter
     * does nothing, so init reads this attribute before gpRightIcon.
     */
    var passwordToggleEnabled: Boolean = false
        set(enabled) {
            field = enabled
            viewBinding.rightIcon.run {
                setVisibleOrGone(enabled)
                if (enabled) setImageResource(CheckBoxDrawables.passwordMaskedIcon)
            }
        }

    /**
     * One-shot switch: the focus handler sets it to false before clearing the text, so the prefix
     * watcher skips reinserting the prefix once; the watcher then sets it back to true.
     */
    private var prefixEnabled = true
    var prefix: String? = null
        set(value) {
            // A null value is ignored and the previous prefix stays. Each non-null call adds
            // another watcher, and every watcher works with the current prefix.
            value?.also {
                field = it
                viewBinding.input.apply {
                    addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                            override fun afterTextChanged(editable: Editable) {
                                if (this@GPEditText.prefixEnabled) {
                                    val current = this@GPEditText.prefix ?: it
                                    // With prefix "+47" and typed text "123", every occurrence of
                                    // the prefix is removed, "+47123" is written back and the
                                    // cursor moves to the end. The nested setText re-enters this
                                    // watcher, but the new text already starts with the prefix, so
                                    // it stops.
                                    if (!editable.toString().startsWith(current)) {
                                        val stripped = "${this@apply.text}".replace(current, "")
                                        this@apply.setText(current + stripped)
                                        Selection.setSelection(
                                            this@apply.text,
                                            this@apply.text?.length ?: 0,
                                        )
                                    }
                                }
                                // Reset after every pass, so the skip set by the focus handler
                                // lasts for a single change only.
                                this@GPEditText.prefixEnabled = true
                            }
                        },
                    )
                }
            }
        }

    /**
     * Called after the keyboard is hidden on the Done action. Only the single-line paths in
     * configureInputMode install the editor listener that calls it.
     */
    var onDoneActionClick: (() -> Unit)? = null

    /**
     * Receives the raw, untrimmed text on every change, including changes made by the text setter,
     * the prefix watcher and the focus handler.
     */
    var onTextChanged: ((String) -> Unit)? = null

    init {
        // Stays WRAP_CONTENT unless the XML gives another layout height.
        var layoutHeightValue = WRAP_CONTENT
        var multiLine = false
        var minLines = 0
        // Without attrs every setter is skipped and the defaults stand. For inputType, imeOptions,
        // maxLength and maxLines the current value is the default, so a missing attribute leaves
        // them as they are. A missing maxLength reads as 0, which the setter ignores.
        attrs?.let { set ->
            context.obtainStyledAttributes(set, GPBannerAttributes.GPBannerAttributes, defStyleAttr, 0).apply {
                fixedTopLabel = getBoolean(GPBannerAttributes.GPBannerAttributes_gpFixedTopLabel, false)
                text = getString(GPBannerAttributes.GPBannerAttributes_gpText)
                placeHolder = getString(GPBannerAttributes.GPBannerAttributes_gpPlaceholder)
                topLabel = getString(GPBannerAttributes.GPBannerAttributes_gpTopLabel)
                bottomLabel = getString(GPBannerAttributes.GPBannerAttributes_gpBottomLabel)
                inputType = getInt(GPBannerAttributes.GPBannerAttributes_android_inputType, inputType)
                passwordToggleEnabled = getBoolean(GPBannerAttributes.GPBannerAttributes_gpPasswordToggleEnabled, false)
                rightIcon = getDrawable(GPBannerAttributes.GPBannerAttributes_gpRightIcon)
                rightIconTint = getInt(GPBannerAttributes.GPBannerAttributes_gpRightIconTint, greyColor)
                imeOptions = getInt(GPBannerAttributes.GPBannerAttributes_android_imeOptions, imeOptions)
                autofillHints = getString(GPBannerAttributes.GPBannerAttributes_android_autofillHints)
                maxLength = getInt(GPBannerAttributes.GPBannerAttributes_gpMaxLength, maxLength)
                maxLines = getInt(GPBannerAttributes.GPBannerAttributes_gpMaxLines, maxLines)
                isEnabled = getBoolean(GPBannerAttributes.GPBannerAttributes_gpEnabled, true)
                multiLine = getBoolean(GPBannerAttributes.GPBannerAttributes_gpMultiLine, false)
                minLines = getInt(GPBannerAttributes.GPBannerAttributes_gpMinLines, 0)
                prefix = getString(GPBannerAttributes.GPBannerAttributes_gpPrefix)
                set.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height")?.let {
                    when (it) {
                        // A wrap_content height is kept as WRAP_CONTENT. Any other value is
                        // resolved to pixels, or kept as MATCH_PARENT (-1, giving the two-line
                        // minimum), and later drives the line count.
                        WRAP_CONTENT.toString() -> Unit
                        else -> {
                            // A second typed-array lookup resolves only layout_height to pixels;
                            // it is recycled right away and independently of the outer array.
                            context.obtainStyledAttributes(set, intArrayOf(android.R.attr.layout_height)).run {
                                layoutHeightValue = getLayoutDimension(0, WRAP_CONTENT)
                                recycle()
                            }
                        }
                    }
                }
                recycle()
            }
        }
        // The order matters: preparePassword runs after the XML inputType is set, so the password
        // type replaces it, and configureInputMode runs last because it may change inputType, the
        // icon and the heights again.
        prepareLabel(viewBinding)
        setupInput(viewBinding)
        preparePassword(viewBinding)
        configureInputMode(
            binding = viewBinding,
            multiLine = multiLine,
            minLines = minLines,
            layoutHeight = layoutHeightValue,
        )
        // A tap anywhere on the outer view opens the keyboard for the inner field.
        setSafeClickListener { viewBinding.input.showKeyboard() }
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Called again after each password input-type change, because switching a field to a password
     * type can replace its typeface.
     */
    fun applyInputStyle(binding: EmojiInputBinding) {
        binding.input.apply {
            typeface = ResourcesCompat.getFont(context, FontResources.inputFont)
            textSize = 16f
        }
    }

    /**
     * The watcher forwards the raw text, refreshes label visibility and clears the error on each
     * change, so an error must be set after any text change that should keep it.
     */
    fun setupInput(binding: EmojiInputBinding) {
        binding.input.apply {
            clearFocus()
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        this@GPEditText.onTextChanged?.invoke("$s")
                        updateLabelVisibility(viewBinding.topLabel)
                        this@GPEditText.error = null
                    }

                    override fun afterTextChanged(s: Editable?) {}
                },
            )
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                onInputFocusChange(binding, this, hasFocus)
            }
            applyInputStyle(binding)
        }
    }

    /**
     * Shows the label while focused and hides the hint. With a prefix, gaining focus on an empty
     * field writes the prefix and returns, and that setText also fires the text watcher. Losing
     * focus with exactly one character clears the text without reinsertion: with prefix "+" and
     * text "+", the field becomes empty.
     */
    private fun onInputFocusChange(binding: EmojiInputBinding, view: EmojiAppCompatEditText, hasFocus: Boolean) {
        binding.apply {
            updateLabelVisibility(viewBinding.topLabel, hasFocus)
            viewBinding.input.hint = if (placeHolder == null || hasFocus) null else placeHolder
            container.background = ContextCompat.getDrawable(
                view.context,
                when {
                    error != null -> CheckBoxDrawables.inputBackgroundError
                    hasFocus -> CheckBoxDrawables.inputBackgroundFocused
                    else -> CheckBoxDrawables.inputBackgroundDefault
                },
            )
            prefix?.let {
                if (hasFocus && view.text.isNullOrEmpty()) {
                    view.setText(it)
                    return
                }
                if (!hasFocus && view.text?.length == 1) {
                    prefixEnabled = false
                    view.setText(null)
                }
            }
        }
    }

    /**
     * Three cases. Multi-line with minLines other than 1, including the default 0, drops the fixed
     * label, the password toggle and the icon. It clears two constraint sides, wraps the height
     * and sets the line count. Multi-line with minLines 1 gets a fixed single-line box. Every
     * other case only installs the editor actions.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun configureInputMode(
        binding: EmojiInputBinding,
        multiLine: Boolean,
        minLines: Int,
        layoutHeight: Int,
    ) {
        when {
            multiLine && minLines != 1 -> {
                fixedTopLabel = false
                passwordToggleEnabled = false
                // Set after the toggle is turned off, because the rightIcon setter is ignored
                // while the toggle is on.
                rightIcon = null
                inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                ConstraintSet().apply {
                    clone(binding.container)
                    clear(ConstraintIds.multiLinePrimaryView, ConstraintSet.BOTTOM)
                    clear(ConstraintIds.multiLinePrimaryView, ConstraintSet.LEFT)
                    applyTo(binding.container)
                }
                ConstraintSet().apply {
                    clone(binding.container)
                    clear(ConstraintIds.multiLineSecondaryView, ConstraintSet.BOTTOM)
                    clear(ConstraintIds.multiLineSecondaryView, ConstraintSet.LEFT)
                    applyTo(binding.container)
                }
                binding.container.layoutParams.height = WRAP_CONTENT
                // Two or more lines fix the count. Otherwise a wrap_content height gets a 100dp
                // minimum, and an explicit height is turned into a line count in a post call
                // rather than during construction.
                if (minLines >= 2) {
                    applyLineCount(binding, minLines)
                } else if (layoutHeight == WRAP_CONTENT) {
                    binding.container.minHeight = minMultiLineBoxHeight
                } else {
                    post { updateMultiLineHeight(layoutHeight, binding) }
                }
                binding.input.setOnTouchListener { v, event ->
                    onMultiLineTouch(binding, v, event)
                }
            }
            multiLine && minLines == 1 -> {
                // Switches to plain text unless the password toggle is on, in which case the
                // current type is kept.
                inputType = InputType.TYPE_CLASS_TEXT
                    .takeIf { !passwordToggleEnabled } ?: inputType
                binding.container.layoutParams.height = singleLineBoxHeight
                setOnEditorActionListener(binding)
            }
            else -> {
                setOnEditorActionListener(binding)
            }
        }
    }

    /**
     * Does nothing unless the toggle is on. It forces the password type and masking, wires the
     * icon to togglePassword and moves the cursor to the end.
     */
    fun preparePassword(binding: EmojiInputBinding) {
        if (passwordToggleEnabled) {
            binding.input.apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                transformationMethod = PasswordTransformationMethod()
                binding.rightIcon.setOnClickListener {
                    togglePassword(binding, this, it)
                }
                applyInputStyle(binding)
                setSelection(text?.length ?: 0)
            }
        }
    }

    fun prepareLabel(binding: EmojiInputBinding) {
        binding.topLabel.text = topLabel ?: placeHolder
    }

    /**
     * Visible when fixed, focused or the trimmed text is non-empty; a field holding "   " hides
     * the label when unfocused.
     */
    fun updateLabelVisibility(view: TextView, hasFocus: Boolean = viewBinding.input.isFocused) {
        view.setVisibleOrGone(fixedTopLabel || hasFocus || !text.isNullOrEmpty())
    }

    /**
     * The enabled state lives on the container. setEnabled updates the container and the inner
     * field but not the outer layout's own flag.
     */
    override fun isEnabled(): Boolean = viewBinding.container.isEnabled

    override fun setEnabled(enabled: Boolean) {
        viewBinding.container.run {
            isEnabled = enabled
            viewBinding.input.isEnabled = enabled
        }
    }

    /**
     * The getter reports the first LengthFilter's max, or 0 when there is none. The setter appends
     * a new filter on each call instead of replacing one, and ignores values of 0 or below.
     */
    var maxLength: Int
        get() {
            return viewBinding.input.filters?.filterIsInstance(LengthFilter::class.java)?.firstOrNull()?.max ?: 0
        }
        set(value) {
            value.takeIf { it > 0 }?.let {
                viewBinding.input.filters = viewBinding.input.filters.plus(LengthFilter(it))
            }
        }

    var maxLines: Int
        get() = viewBinding.input.maxLines
        set(value) {
            viewBinding.input.maxLines = value
        }

    var imeOptions: Int
        get() = viewBinding.input.imeOptions
        set(value) {
            viewBinding.input.imeOptions = value
        }

    /**
     * Works only on API 26 and above; below that the getter returns null and the setter does
     * nothing. Null or empty values are ignored, and the getter returns only the first hint.
     */
    var autofillHints: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewBinding.input.autofillHints?.firstOrNull()
        } else {
            null
        }
        set(value) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            value?.takeIf { it.isNotEmpty() }?.apply {
                viewBinding.input.setAutofillHints(value)
            }
        }

    var inputType: Int
        get() = viewBinding.input.inputType
        set(value) {
            viewBinding.input.inputType = value
        }

    /**
     * Does nothing when the toggle is off; passwordVisible is not changed here.
     */
    fun maskPassword() {
        if (passwordToggleEnabled) {
            viewBinding.run {
                rightIcon.setImageResource(CheckBoxDrawables.passwordMaskedIcon)
                input.transformationMethod = PasswordTransformationMethod()
            }
        }
    }

    var rightIcon: Drawable?
        get() = viewBinding.rightIcon.drawable
        set(value) {
            // Ignored while the password toggle is on, since the icon then shows the masking
            // state.
            if (!passwordToggleEnabled) {
                viewBinding.rightIcon.run {
                    setImageDrawable(value)
                    setVisibleOrGone(value != null)
                }
            }
        }

    // The setter only applies the tint; the stored value stays the initial grey color.
    var rightIconTint: Int? = greyColor
        set(value) {
            value?.let {
                viewBinding.rightIcon.setTint(it)
            }
        }

    val inputView: EditText
        get() = viewBinding.input

    /**
     * Only the inner field gives up focus.
     */
    override fun clearFocus() {
        viewBinding.input.clearFocus()
    }

    /**
     * Fixes the field at exactly minLines. For 4 lines the box height is 100dp + 2 × 24dp + (1 + 1
     * × 8) px, so 148dp plus 9px. For 2 lines the pixel term is 1 − 8, so 100dp minus 7px.
     */
    fun applyLineCount(binding: EmojiInputBinding, minLines: Int) {
        binding.input.apply {
            setLines(minLines)
            this.minLines = minLines
            maxLines = minLines
        }.also {
            val numLinesToAdjusts = minLines - minNumMultiLines
            val additionalHeight = numLinesToAdjusts * lineHeight
            val padding = 1 + (numLinesToAdjusts - 1).times(8)
            binding.container.layoutParams.height = minMultiLineBoxHeight + additionalHeight + padding
        }
    }

    /**
     * Done hides the keyboard and calls onDoneActionClick, and Next moves focus down only to a
     * focusable view. True is returned for every action, so the field's default handling never
     * runs.
     */
    private fun setOnEditorActionListener(binding: EmojiInputBinding) {
        binding.input.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    binding.input.context?.hideKeyboard(binding.input)
                    onDoneActionClick?.invoke()
                }
                EditorInfo.IME_ACTION_NEXT -> {
                    focusSearch(binding.input, View.FOCUS_DOWN)?.takeIf { it.isFocusable }?.requestFocus()
                }
                else -> Unit
            }
            true
        }
    }

    /**
     * Two lines are taken off the given height. A remainder up to 100dp gives 2 lines; otherwise
     * lines = remainder / 24dp, plus 1. At density 1, 200px becomes 152, which gives 6 and then 7
     * lines. MATCH_PARENT (−1) goes negative and gives 2 lines.
     */
    private fun updateMultiLineHeight(currentHeight: Int, binding: EmojiInputBinding) {
        layoutParams.height = WRAP_CONTENT
        val adjustedHeight = currentHeight - lineHeight.times(2)
        if (adjustedHeight <= minMultiLineBoxHeight) {
            applyLineCount(binding, minNumMultiLines)
            return
        }
        val lines = adjustedHeight.div(lineHeight)
        val minLines = lines + minNumMultiLines - 1
        applyLineCount(binding, minLines)
    }

    /**
     * While the field has focus, the parent is told not to intercept, so the field scrolls its own
     * text. A scroll action releases that and is consumed. Returning false leaves normal touch
     * handling to the field.
     */
    private fun onMultiLineTouch(binding: EmojiInputBinding, view: View, event: MotionEvent): Boolean {
        if (binding.input.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                view.parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return false
    }

    /**
     * Switches between the visible-password and password types with the matching icon. Style and
     * cursor position are reapplied after the type change, and the flag is flipped last.
     */
    private fun togglePassword(binding: EmojiInputBinding, input: EmojiAppCompatEditText, view: View) {
        if (!passwordVisible) {
            binding.rightIcon.setImageResource(CheckBoxDrawables.passwordVisibleIcon)
            input.apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                transformationMethod = null
            }
        } else {
            binding.rightIcon.setImageResource(CheckBoxDrawables.passwordMaskedIcon)
            input.apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                transformationMethod = PasswordTransformationMethod()
            }
        }
        applyInputStyle(binding)
        input.setSelection(input.text?.length ?: 0)
        passwordVisible = !passwordVisible
    }

    /**
     * Announces the current error for accessibility, preceded by the top label (or placeholder)
     * and [errorSuffix].
     */
    fun announceError(errorSuffix: String) {
        // The label falls back to the placeholder and then to an empty string, followed by the
        // suffix and the current error.
        val textToSpeech = "${topLabel ?: placeHolder ?: ""} $errorSuffix. $error"
        viewBinding.input.playAccessibilitySpeaker(textToSpeech)
    }

    @SuppressLint("GetContentDescriptionOverride")
    override fun getContentDescription(): CharSequence {
        // Reads the label followed by the current text, or the label alone when the text is empty
        // or masked as a password.
        val typedText = viewBinding.input.text.takeIf { viewBinding.input.transformationMethod !is PasswordTransformationMethod }
        return "${topLabel ?: placeHolder ?: ""} ${typedText ?: ""}"
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Expose a click action to accessibility services
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
    }

    override fun getAccessibilityClassName(): CharSequence {
        // Reported to accessibility services as an EditText
        return EditText::class.java.name
    }
}
