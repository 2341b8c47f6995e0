/*
 * Routes each tap on a summary text to one of two callbacks, chosen at the moment of the tap.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A vendor's summary, cut to a few lines until it is expanded: a tap on a cut summary expands it
 * ([setOnExpandClick]); any other tap is a tap on the vendor ([setOnTextClick]).
 */
class VendorSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var isExpanded: () -> Boolean = { false }
    private var onExpandClick: (() -> Unit)? = null
    private var onTextClick: (() -> Unit)? = null

    init {
        setOnClickListener {
            val expand = onExpandClick
            // isExpanded is read on every tap, so it follows the caller's current state; the
            // default always reports false. Without an expand callback the tap goes to
            // onTextClick.
            if (!isExpanded() && expand != null) expand() else onTextClick?.invoke()
        }
    }

    /**
     * The lambda is stored here, not called.
     */
    fun setVendorSnippetExpanded(isExpanded: () -> Boolean) {
        this.isExpanded = isExpanded
    }

    fun setOnExpandClick(listener: (() -> Unit)?) {
        onExpandClick = listener
    }

    fun setOnTextClick(listener: (() -> Unit)?) {
        onTextClick = listener
    }
}
