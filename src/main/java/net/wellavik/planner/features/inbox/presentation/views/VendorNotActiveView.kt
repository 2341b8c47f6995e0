/*
 * Shows a title read from the custom VendorNotActiveView_title layout attribute, which the title
 * property can change later.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.VendorNotActiveViewBinding

/**
 * defStyleAttr is used only to resolve styled attributes and is not passed on to ConstraintLayout.
 */
public class VendorNotActiveView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes) {
    private val binding by lazy { VendorNotActiveViewBinding.inflate(LayoutInflater.from(context), this, true) }

    public var title: String? = null
        set(value) {
            // Setting the title inflates the layout if needed, and null clears the shown text.
            field = value
            binding.titleView.text = value
        }

    init {
        // Without an AttributeSet, for example when the view is created in code, nothing is read
        // and title stays null.
        attributes?.let {
            context.obtainStyledAttributes(it, R.styleable.VendorNotActiveView, defStyleAttr, 0).run {
                title = getString(R.styleable.VendorNotActiveView_title)

                // The TypedArray must be recycled after reading. getString returns null when the
                // attribute is absent.
                recycle()
            }
        }
    }
}
