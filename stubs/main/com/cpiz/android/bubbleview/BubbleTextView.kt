// Stand-in (not part of the app): the BubbleView library (com.cpiz.android.bubbleview) is not served
// by Maven. It draws a text in a speech bubble; here the text shows on the view's own background.
package com.cpiz.android.bubbleview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Bubble attributes in attrs take no effect here, unlike the library, which draws the bubble from
 * them.
 */
open class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
