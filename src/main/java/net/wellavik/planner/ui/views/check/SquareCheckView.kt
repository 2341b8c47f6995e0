/*
 * A plain AppCompatCheckBox subclass that holds a spoken text for each of its two states.
 */
package net.wellavik.planner.ui.views.check

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The square check box of list rows. [checkedContentDescription] and [uncheckedContentDescription]
 * replace the default texts that describe what a tap does.
 */
class SquareCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatCheckBox(context, attrs) {

    var checkedContentDescription: String? = null
    var uncheckedContentDescription: String? = null

    /**
     * Reports the check box's own isChecked state.
     */
    fun checkedState(): Boolean = isChecked
}
