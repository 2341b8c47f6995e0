/*
 * Builds a bottom-sheet header with a title, optional start and end action links and a back arrow,
 * configured from XML attributes or through property setters. Each setter writes straight to the
 * lazily inflated binding. Changing an action link's text or boldness re-limits the title width in
 * a task posted to run after layout, so the title stays centered. A click callback set to null
 * leaves the link with a handler that does nothing.
 */
package net.wellavik.planner.ui.views.bottomsheetheader

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.ViewAttrs
import net.wellavik.planner.ui.databinding.BottomSheetHeaderBinding

class BottomSheetHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), AccessibilityTitleProvider  {

    /**
     * Inflation attaches the layout to this view, and the first property access triggers it,
     * whether that comes from init or from a later setter.
     */
    private val viewBinding by lazy {
        BottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var title: String?
        get() = viewBinding.tvBottomSheetTitle.text?.toString()
        set(value) {
            viewBinding.tvBottomSheetTitle.text = value
            // A null title clears the text but is never passed to addAccessibilityTitle, so
            // whatever was added before is left in place.
            value?.let {
                viewBinding.addAccessibilityTitle(it)
            }
        }

    var startActionText: String?
        get() = viewBinding.lnkBottomSheetStart.text?.toString()
        set(value) {
            viewBinding.lnkBottomSheetStart.text = value
            // Null or empty text hides the link, so "" behaves the same as null.
            viewBinding.lnkBottomSheetStart.setVisible(!value.isNullOrEmpty())
            updateTitleWidth()
        }

    var startActionBold: Boolean = true
        set(value) {
            field = value
            // Reusing the current typeface keeps its family and changes only the style: BOLD when
            // true, NORMAL when false.
            viewBinding.lnkBottomSheetStart.setTypeface(
                viewBinding.lnkBottomSheetStart.typeface,
                value.takeIf { it }?.let { Typeface.BOLD } ?: Typeface.NORMAL

            )
            updateTitleWidth()
        }

    var startActionEnabled: Boolean
        get() = viewBinding.lnkBottomSheetStart.isEnabled
        set(value) {
            viewBinding.lnkBottomSheetStart.isEnabled = value
        }

    var endActionText: String?
        get() = viewBinding.lnkBottomSheetEnd.text?.toString()
        set(value) {
            viewBinding.lnkBottomSheetEnd.text = value
            viewBinding.lnkBottomSheetEnd.setVisible(!value.isNullOrEmpty())
            updateTitleWidth()
        }

    var endActionBold: Boolean = true
        set(value) {
            field = value
            viewBinding.lnkBottomSheetEnd.setTypeface(
                viewBinding.lnkBottomSheetEnd.typeface,
                value.takeIf { it }?.let { Typeface.BOLD } ?: Typeface.NORMAL
            )
            updateTitleWidth()
        }

    var endActionEnabled: Boolean
        get() = viewBinding.lnkBottomSheetEnd.isEnabled
        set(value) {
            viewBinding.lnkBottomSheetEnd.isEnabled = value
        }

    var showBackArrow: Boolean = false
        set(value) {
            field = value
            viewBinding.lnkBackArrow.setVisible(value)
            // The back arrow and the start link swap visibility, so showing the arrow always hides
            // the start link.
            viewBinding.lnkBottomSheetStart.setVisible(!value)
        }

    var onStartActionClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.lnkBottomSheetStart.setClickAction { value?.invoke() }
        }

    var onEndActionClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.lnkBottomSheetEnd.setClickAction { value?.invoke() }
        }

    var onClickBackArrow: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.lnkBackArrow.setClickAction { value?.invoke() }
        }

    /**
     * Attributes are read only when the view is inflated from XML; the bold and enabled flags
     * default to true when they are absent.
     */
    init {
        if(attrs != null) {
            val styledArray = context.obtainStyledAttributes(attrs, ViewAttrs.BottomSheetHeaderView, defStyle, 0)
            title = styledArray.getString(ViewAttrs.BottomSheetHeaderView_title)

            startActionText = styledArray.getString(ViewAttrs.BottomSheetHeaderView_startActionText)
            startActionBold = styledArray.getBoolean(ViewAttrs.BottomSheetHeaderView_startActionBold, true)
            startActionEnabled = styledArray.getBoolean(ViewAttrs.BottomSheetHeaderView_startActionEnabled, true)

            endActionText = styledArray.getString(ViewAttrs.BottomSheetHeaderView_endActionText)
            endActionBold = styledArray.getBoolean(ViewAttrs.BottomSheetHeaderView_endActionBold, true)
            endActionEnabled = styledArray.getBoolean(ViewAttrs.BottomSheetHeaderView_endActionEnabled, true)

            // This is applied after startActionText, so when both are set the back arrow still
            // hides the start link.
            showBackArrow = styledArray.getBoolean(ViewAttrs.BottomSheetHeaderView_showBackArrow,false)

            // The typed array must be recycled once all values are read.
            styledArray.recycle()
        }
    }

    // Limits the title to the space left between two action links of the wider one's width,
    // so the title stays centered.
    private fun updateTitleWidth() {
        // Posting defers the calculation until the links have been measured; run any earlier, both
        // widths read 0 and the title would get the full width.
        viewBinding.root.post (
            object: Runnable
            {
                override fun run() {
                    val startActionButtonWidth = viewBinding.lnkBottomSheetStart.width
                    val endActionButtonWidth = viewBinding.lnkBottomSheetEnd.width
                    val buttonMaxWidth = maxOf(startActionButtonWidth, endActionButtonWidth)
                    // For example, with a header 360 wide and links 80 and 100 wide, the title max
                    // width is 360 − 2 × 100 = 160.
                    viewBinding.tvBottomSheetTitle.maxWidth = width - (2 * buttonMaxWidth)
                }
            }
        )
    }
}
