/*
 * A ConstraintLayout that inflates a bound layout holding a CheckBox and shows its state as that
 * box's left compound drawable, chosen from a CheckState, a colour role and a box shape. When XML
 * attributes are given, construction reads the theme, shape, checked, enabled, failure, hover and
 * description values from them. Each public state setter first calls refreshState, which redraws
 * the checked or unchecked icon and re-enables the inner box. It may then override that with a
 * disabled, error or hover icon and disable the box, so the last call decides what is shown.
 * Checked changes coming from the inner box also go through refreshState before the new value is
 * passed to onChecked.
 */
package net.wellavik.libraries.lib_design_system.views.gpcheckbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.CheckBoxDrawables
import net.wellavik.libraries.lib_design_system.R
import net.wellavik.libraries.lib_design_system.classes.ColorRole
import net.wellavik.libraries.lib_design_system.databinding.GPCheckBoxBinding

/**
 * Custom CheckBox element
 */
class GPCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated on first access, which is the listener registration in init, and attached as a
     * child of this view.
     */
    private val binding: GPCheckBoxBinding by lazy {
        GPCheckBoxBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Read from attrs when supplied; a box built in code is a primary square.
     */
    private var componentTheme: ColorRole = ColorRole.PRIMARY
    /**
     * Read together with componentTheme by resolveIcon, so both must be set before any setState
     * call.
     */
    private var type: CheckBoxType = CheckBoxType.SQUARE
    private var onCheckedChange: ((Boolean) -> Unit)? = null

    /**
     * Public alias for onCheckedChange, which is invoked with the new value after the icon has
     * been redrawn.
     */
    var onChecked: ((Boolean) -> Unit)?
        set(value) {
            onCheckedChange = value
        }
        get() = onCheckedChange

    var accessibilityDescription: String = ""
        set(value) {
            field = value
            // Mirrored onto the inner box, since that is the view holding focus and check
            // semantics.
            binding.checkBox.contentDescription = field
        }

    /**
     * Delegates to the inner box; assigning a different value fires the listener and therefore
     * handleCheckedChange.
     */
    var checked: Boolean
        get() = binding.checkBox.isChecked
        set(checked) {
            binding.checkBox.isChecked = checked
        }

    /**
     * Reads the inner box, but writing true only runs refreshState, while false shows the disabled
     * icon and disables the box; either way an earlier error or hover icon is cleared.
     */
    var boxEnabled: Boolean
        get() = binding.checkBox.isEnabled
        set(value) {
            refreshState()
            if (!value) {
                setState(CheckState.DISABLED)
                disableBox()
            }
        }

    init {
        // Registered before attributes are applied, so a checked attribute of true already runs
        // refreshState.
        binding.checkBox.setOnCheckedChangeListener { compoundButton, isNewValue ->
            handleCheckedChange(compoundButton, isNewValue)
        }

        // Theme and type are read before checked because icon resolution depends on them; a
        // missing value reads as -1, which matches no code and falls back to PRIMARY or SQUARE.
        attrs?.let { attributeSet ->
            val typedArray =
                context.obtainStyledAttributes(
                    attributeSet,
                    R.styleable.GPCheckBox,
                    defStyleAttr,
                    0,
                )

            // Get attribute value for the component theme
            componentTheme =
                ColorRole.fromValue(
                    typedArray.getInt(R.styleable.GPCheckBox_theme, -1),
                ) ?: ColorRole.PRIMARY

            // Get attribute value for the type of box
            type = CheckBoxType.fromValue(typedArray.getInt(R.styleable.GPCheckBox_type, -1)) ?: CheckBoxType.SQUARE

            // Get attribute value for the checked value
            checked = typedArray.getBoolean(R.styleable.GPCheckBox_checked, false)
            // Needed because assigning false to an already unchecked box fires no listener, so
            // otherwise no icon would be drawn.
            setState(if (checked) CheckState.CHECKED else CheckState.UNCHECKED)

            // Absent attributes leave the icon from above untouched; present ones apply in order,
            // so enabled=false then failure=true ends with the error icon and a disabled box.
            if (typedArray.hasValue(R.styleable.GPCheckBox_enabled)) {
                boxEnabled = typedArray.getBoolean(R.styleable.GPCheckBox_enabled, true)
            }

            if (typedArray.hasValue(R.styleable.GPCheckBox_failure)) {
                setFailure(typedArray.getBoolean(R.styleable.GPCheckBox_failure, false))
            }

            if (typedArray.hasValue(R.styleable.GPCheckBox_hover)) {
                setHover(typedArray.getBoolean(R.styleable.GPCheckBox_hover, false))
            }

            // Get attribute value for the content description
            accessibilityDescription = typedArray.getString(R.styleable.GPCheckBox_contentDescription).orEmpty()

            // Recycled only after every attribute has been read.
            typedArray.recycle()
        }
    }

    private fun handleCheckedChange(
        compoundButton: CompoundButton,
        isNewValue: Boolean,
    ) {
        // Resets any error, hover or disabled look before notifying the callback.
        refreshState()
        onCheckedChange?.invoke(isNewValue)
    }

    /**
     * Set the display state for the current element
     */
    private fun setState(checkState: CheckState) {
        // Fills only the left drawable slot at the drawable's own size and clears the other three.
        binding.checkBox.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, checkState.resolveIcon(componentTheme, type)),
            null,
            null,
            null,
        )
    }

    fun disableBox() {
        binding.checkBox.isEnabled = false
    }

    fun refreshState() {
        setState(if (checked) CheckState.CHECKED else CheckState.UNCHECKED)
        binding.checkBox.isEnabled = true
    }

    fun setFailure(failure: Boolean) {
        refreshState()
        if (failure) {
            setState(CheckState.ERROR)
            disableBox()
        }
    }

    fun setHover(hover: Boolean) {
        refreshState()
        if (hover) {
            setState(CheckState.HOVER)
            disableBox()
        }
    }

    enum class CheckState {
        UNCHECKED,
        HOVER,
        CHECKED,
        DISABLED,
        ERROR,
        ;

        /**
         * Theme matters only for CHECKED: SECONDARY with RADIO gives secondaryRadioChecked, and
         * any other theme with RADIO gives primaryRadioChecked; the other states vary only by
         * shape.
         */
        fun resolveIcon(
            theme: ColorRole,
            type: CheckBoxType,
        ): Int {
            return when (this) {
                UNCHECKED ->
                    if (type == CheckBoxType.RADIO) {
                        CheckBoxDrawables.uncheckedRadio
                    } else {
                        CheckBoxDrawables.uncheckedSquare
                    }

                HOVER ->
                    if (type == CheckBoxType.RADIO) {
                        CheckBoxDrawables.hoverRadio
                    } else {
                        CheckBoxDrawables.hoverSquare
                    }

                CHECKED ->
                    if (theme == ColorRole.SECONDARY && type == CheckBoxType.RADIO) {
                        CheckBoxDrawables.secondaryRadioChecked
                    } else if (theme == ColorRole.SECONDARY) {
                        CheckBoxDrawables.secondarySquareChecked
                    } else if (type == CheckBoxType.RADIO) {
                        CheckBoxDrawables.primaryRadioChecked
                    } else {
                        CheckBoxDrawables.primarySquareChecked
                    }
                DISABLED ->
                    if (type == CheckBoxType.RADIO) {
                        CheckBoxDrawables.disabledRadio
                    } else {
                        CheckBoxDrawables.disabledSquare
                    }

                ERROR ->
                    if (type == CheckBoxType.RADIO) {
                        CheckBoxDrawables.errorRadio
                    } else {
                        CheckBoxDrawables.errorSquare
                    }
            }
        }
    }

    /**
     * Lets accessibility services announce the container as a checkbox.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return CheckBox::class.java.name
    }

    /**
     * Forwards only to the inner box without calling super or changing the icon, unlike
     * boxEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.checkBox.isEnabled = enabled
    }
}
