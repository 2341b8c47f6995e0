/*
 * Shows a title/value row that can be filled from PriceView XML attributes or through its two
 * properties.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.ViewPriceBinding

class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val binding = ViewPriceBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) { binding.tvTitle.setText(value) }
    var value: String?
        get() = binding.tvValue.text.toString()
        set(value) { binding.tvValue.setText(value) }

    init {
        // Tags the view with its own layout resource id before any attributes are read.
        tag= R.layout.view_price
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.PriceView, defStyleAttr, 0).apply {
                // An attribute missing from XML yields null here, which leaves the TextView empty;
                // the getters then return an empty string, not null.
                title = getString(R.styleable.PriceView_title)
                value = getString(R.styleable.PriceView_value)
                recycle()
            }
        }
    }
}
