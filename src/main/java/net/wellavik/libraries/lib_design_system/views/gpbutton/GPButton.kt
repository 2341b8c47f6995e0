/*
 * A button-like ConstraintLayout that inflates its own layout and drives each child view through
 * property setters: text, counter, icons, loading state, size mode and color theme. Each setter
 * stores the value and restyles the bound views at once, and the text and counter setters also
 * rebuild the content description. XML attributes are read once at construction and passed through
 * these same setters in a fixed order. Clicks land on the root view and are ignored while the
 * button is disabled, which the loading state forces.
 */
package net.wellavik.libraries.lib_design_system.views.gpbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.CheckBoxDrawables
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.DimenRes
import net.wellavik.libraries.lib_design_system.GPBannerAttributes
import net.wellavik.libraries.lib_design_system.classes.ColorRole
import net.wellavik.libraries.lib_design_system.databinding.ButtonBinding
import net.wellavik.libraries.lib_design_system.extension.setDrawable
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.extension.setTextOrHide
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrInvisible

class GPButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation happens on first access and attaches the layout to this view. The init block
     * always touches the binding, so inflation takes place during construction.
     */
    private val viewBinding: ButtonBinding by lazy {
        ButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var text: String? = null
        set(value) {
            field = value
            viewBinding.buttonText.setTextOrHide(field)
            updateContentDescription()
        }

    /**
     * Zero or negative values hide the counter badge, so -2 and 0 both show nothing, while 5 shows
     * "5".
     */
    var counter: Int = 0
        set(value) {
            field = value
            viewBinding.buttonCounter.setTextOrHide(
                if (value > 0) value.toString() else null
            )
            updateContentDescription()
        }

    /**
     * Resizes only the inner content container. Set to true, the container fills the parent's
     * width; otherwise it wraps its content.
     */
    var extensible = false
        set(value) {
            val layoutParams =
                viewBinding.buttonContainer.layoutParams
            layoutParams.width =
                if (value) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            viewBinding.buttonContainer.layoutParams = layoutParams
            field = value
        }

    /**
     * Fired by the root's click handler in init, and only while the button is enabled.
     */
    var onClick: (() -> Unit)? = null

    /**
     * Reporting the Button class name and adding a click action lets accessibility services
     * announce and activate this layout as a button.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
    }

    /**
     * The content is made invisible rather than gone, so the button keeps its size while the
     * progress indicator replaces it. Disabling the view makes both click paths drop taps until
     * loading ends.
     */
    var isLoading = false
        set(value) {
            field = value
            with(viewBinding.buttonContainer) { setVisibleOrInvisible(!value) }
            with(viewBinding.buttonLoading) { setVisibleOrGone(value) }
            this.isEnabled = !value
        }

    /**
     * Codes that are neither 0 nor 1, such as 5, fall through to the regular layout, because
     * fromValue returns null for them.
     */
    var buttonMode: Int = 0
        set(value) {
            if (ButtonMode.fromValue(value) == ButtonMode.SMALL) {
                applySmallLayout(viewBinding)
            } else {
                applyRegularLayout(viewBinding)
            }
            field = value
        }
    var leftIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonLeftIcon.setDrawable(field)
        }
    var rightIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonRightIcon.setDrawable(field)
        }

    /**
     * Routes the listener to the root view, where taps land, instead of this container, and checks
     * isEnabled on every tap so a disabled or loading button stays silent.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        viewBinding.root.setOnClickListener {
            if (isEnabled) listener?.onClick(this)
        }
    }
    /**
     * When ColorRole.fromValue gives null, as it may for the default -1, no styling is applied but
     * the value is still stored. Accent and primary use the filled content color, while other
     * roles pick the enabled or disabled color from isEnabled at the moment this setter runs. Only
     * accent and primary tint the icons; other roles leave their tint as it is.
     */
    var componentTheme: Int = -1
        set(value) {
            ColorRole.fromValue(value)?.let {
                setTintColor(
                    when (it) {
                        ColorRole.ACCENT, ColorRole.PRIMARY -> ColorRes.button_content_filled
                        ColorRole.SECONDARY -> if (isEnabled) ColorRes.button_content_enabled else ColorRes.button_content_disabled
                        else -> null
                    }
                )

                setTextColor(
                    when (it) {
                        ColorRole.ACCENT, ColorRole.PRIMARY -> ColorRes.button_content_filled
                        else -> if (isEnabled) ColorRes.button_content_enabled else ColorRes.button_content_disabled
                    }
                )

                setBackground(
                    when (it) {
                        ColorRole.ACCENT -> CheckBoxDrawables.bg_button_accent
                        ColorRole.PRIMARY -> CheckBoxDrawables.bg_button_primary
                        else -> CheckBoxDrawables.bg_button_secondary
                    }
                )

                setBadgeBackground(
                    when (it) {
                        ColorRole.ACCENT -> CheckBoxDrawables.bg_counter_accent
                        ColorRole.PRIMARY -> CheckBoxDrawables.bg_counter_primary
                        else -> CheckBoxDrawables.bg_counter_secondary
                    }
                )
            }
            field = value
        }
    /**
     * Sets the flag on both this view and the root, because the click handlers check this view's
     * isEnabled while the root's background is drawn from its own state.
     */
    var componentEnabled = true
        set(value) {
            this.isEnabled = value
            viewBinding.root.isEnabled = value
            field = value
        }

    /**
     * The setters run in this order, so componentTheme reads the default enabled state before
     * componentEnabled is applied. The typed array is recycled only after every read.
     */
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, GPBannerAttributes.GPButton, defStyleAttr,
                0
            )
            text = typedArray.getString(GPBannerAttributes.GPButton_text)
            counter = typedArray.getInt(GPBannerAttributes.GPButton_counter, 0)
            leftIcon = typedArray.getDrawable(GPBannerAttributes.GPButton_leftIcon)
            rightIcon = typedArray.getDrawable(GPBannerAttributes.GPButton_rightIcon)
            componentTheme = typedArray.getInt(GPBannerAttributes.GPButton_componentTheme, -1)
            extensible = typedArray.getBoolean(GPBannerAttributes.GPButton_extensible, false)
            buttonMode = typedArray.getInt(GPBannerAttributes.GPButton_buttonMode, ButtonMode.REGULAR.value)
            componentEnabled = typedArray.getBoolean(GPBannerAttributes.GPButton_componentEnabled, true)
            typedArray.recycle()
        }
        // The root receives taps because the inflated layout covers this container.
        viewBinding.root.setSafeClickListener {
            if (isEnabled) onClick?.invoke()
        }
    }

    /**
     * Changes the existing params in place to give full width and the standard button height.
     */
    private fun applyRegularLayout(binding: ButtonBinding) {
        binding.root.layoutParams.apply {
            width = LayoutParams.MATCH_PARENT
            height =
                context.resources.getDimensionPixelSize(DimenRes.button_height)
        }
    }

    /**
     * Replaces the root's params with new ones that wrap content width at the same standard
     * height.
     */
    private fun applySmallLayout(binding: ButtonBinding) {
        binding.root.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelSize(DimenRes.button_height)
        )
    }

    /**
     * Text "Save" with counter 3 gives "Save 3". With a counter of 0 the number is dropped, and
     * null text becomes an empty string.
     */
    private fun updateContentDescription() {
        contentDescription = "${text ?: ""} ${
            counter.takeIf {
                counter > 0
            } ?: ""
        }"
    }

    /**
     * Stores a wrapper as onClick, so the callback receives this button as its view and runs
     * through the root's click handler.
     */
    fun setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
        onClick = { onSafeClick?.invoke(this) }
    }

    private fun setBackground(resId: Int?) {
        resId?.let {
            viewBinding.root.apply {
                // Re-applies the root's own enabled state before swapping the background
                isEnabled = isEnabled
                setBackgroundResource(it)
            }
        }
    }

    private fun setBadgeBackground(resId: Int?) {
        resId?.let {
            viewBinding.buttonCounter.setBackgroundResource(it)
        }
    }

    /**
     * One resolved color is applied to the label, the counter digits and the loading spinner, so
     * the spinner matches the text it replaces.
     */
    private fun setTextColor(resId: Int?) {
        resId?.let { id ->
            ContextCompat.getColor(context, id).also { textColor ->
                viewBinding.buttonText.setTextColor(textColor)
                viewBinding.buttonCounter.setTextColor(textColor)
                viewBinding.buttonLoading.indeterminateTintList = ColorStateList.valueOf(textColor)
            }
        }
    }

    /**
     * SRC_IN keeps each icon's shape and alpha but paints it entirely in the resolved color.
     */
    private fun setTintColor(resId: Int?) {
        resId?.let {
            ContextCompat.getColor(context, resId).also {
                viewBinding.buttonLeftIcon.setColorFilter(it, PorterDuff.Mode.SRC_IN)
                viewBinding.buttonRightIcon.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            }
        }
    }
}
