/*
 * Shows a header title beside a close icon whose taps call onCloseClick. The title comes from the
 * text attribute when the view is inflated from XML.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.ViewHeadTitleCloseBinding

class HeadTitleCloseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val viewBinding = ViewHeadTitleCloseBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The getter reads the TextView's text, so it returns a string and never null.
     */
    var text: String?
        get() = viewBinding.tvHeadTitle.text.toString()
        set(value) { viewBinding.tvHeadTitle.text = value }

    var onCloseClick: (() -> Unit)? = null

    init {
        // Skipped when the view is built in code without attributes, which leaves the title empty
        // until text is set.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.HeadTitleCloseView, defStyleAttr, 0).apply {
                text = getString(R.styleable.HeadTitleCloseView_text)
                recycle()
            }
        }
        // onCloseClick is read at tap time, so it may be assigned after construction; while it is
        // null, taps are ignored.
        viewBinding.ivHeadClose.setClickAction {
            onCloseClick?.invoke()
        }
    }
}
