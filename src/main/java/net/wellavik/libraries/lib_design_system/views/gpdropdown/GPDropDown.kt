/*
 * Builds its two text views in code and keeps one picker mode, set by setPickerMode; a click goes
 * through open to the matching picker. Each picker writes the picked value into the value view
 * before calling the mode's callback, so text always shows the last pick. The list sheet needs a
 * FragmentActivity somewhere in the context's wrappers. After reset, taps do nothing until a mode
 * is set again.
 */
package net.wellavik.libraries.lib_design_system.views.gpdropdown

import android.app.DatePickerDialog
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.util.Calendar
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem
import net.wellavik.libraries.lib_design_system.views.gpdropdown.pickers.DropdownBottomSheet

/**
 * A field whose value is picked, not typed: a top label over the value (or its placeholder). A
 * tap opens what the picker mode says: a list of options in a bottom sheet ([DropdownEntry.Section]
 * and the other sections), a calendar ([DropdownEntry.IndexSelection], whose callback gets the
 * date's time in ms) or the caller's own action ([DropdownEntry.ClickAction]).
 */
class GPDropDown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)
    private val value = TextView(context)
    /**
     * The picker mode a tap opens; it is null before setPickerMode and after reset.
     */
    private var entry: DropdownEntry? = null

    /** The value shown, empty while nothing is picked. */
    val text: String get() = value.text?.toString().orEmpty()

    init {
        orientation = VERTICAL
        // 16dp converted to pixels and truncated, for example 32 at density 2; the value gets half
        // of it, 16 px, above and below.
        val padding = (16 * resources.displayMetrics.density).toInt()
        value.setPadding(0, padding / 2, 0, padding / 2)
        value.textSize = 16f
        addView(label)
        addView(value)
        isClickable = true
        // The text views are not clickable, so a tap anywhere on the field reaches this listener.
        setOnClickListener { open() }
    }

    fun setTopLabel(text: String?) {
        label.text = text
    }

    fun setPlaceHolder(text: String?) {
        value.hint = text
    }

    fun setText(text: String?) {
        value.text = text
    }

    fun setPickerMode(mode: DropdownEntry) {
        entry = mode
        // A section opened on a known key shows that option as the value.
        val (key, items) = when (mode) {
            is DropdownEntry.Section -> mode.key to mode.items
            is DropdownEntry.KeylessSection -> mode.key to mode.items
            else -> null to null
        }
        // When no item has the key, or the mode is neither a Section nor a KeylessSection, the
        // value shown is left as it was.
        items?.firstOrNull { it.id == key }?.let { value.text = it.name }
    }

    /** Empties the value and forgets the picker mode. */
    fun reset() {
        entry = null
        value.text = null
    }

    private fun open() {
        // A MutableSection may hold no items, which opens an empty list, and no callback, in which
        // case a pick only changes the shown value.
        when (val mode = entry) {
            is DropdownEntry.ClickAction -> mode.onClick()
            is DropdownEntry.IndexSelection -> pickDate(mode)
            is DropdownEntry.Section -> pickItem(mode.key, mode.items, mode.onItemSelected)
            is DropdownEntry.KeylessSection -> pickItem(mode.key, mode.items, mode.onItemSelected)
            is DropdownEntry.MutableSection -> pickItem(mode.key, mode.items.orEmpty()) { mode.onItemSelected?.invoke(it) }
            null -> Unit
        }
    }

    private fun pickItem(selectedId: String?, items: List<DropdownItem>, onSelected: (DropdownItem) -> Unit) {
        // With no FragmentActivity in the context chain there is no fragment manager, so the tap
        // does nothing.
        val activity = context.findActivity() ?: return
        DropdownBottomSheet.create(label.text?.toString(), selectedId, items, centered = false).apply {
            // Set before show, so a pick first writes the item's name into the value and then
            // calls the caller's callback.
            onItemSelected = { item ->
                value.text = item.name
                onSelected(item)
            }
        }.show(activity.supportFragmentManager, DropdownBottomSheet::class.java.simpleName)
    }

    private fun pickDate(mode: DropdownEntry.IndexSelection) {
        // The calendar opens on the last picked date when the mode holds one, otherwise on today.
        val calendar = Calendar.getInstance().apply { mode.selection?.let { timeInMillis = it } }
        DatePickerDialog(context, { _, year, month, day ->
            calendar.set(year, month, day)
            // The dialog's month is zero-based, like Calendar's. set keeps the time of day from
            // the earlier value or from now. Storing the result back makes the next open start on
            // this date.
            mode.selection = calendar.timeInMillis
            // Formatted in the default locale's medium date style.
            value.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time)
            mode.onSelected(calendar.timeInMillis)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Unwraps base contexts until a FragmentActivity is found or a context is not a wrapper.
     */
    private fun Context.findActivity(): FragmentActivity? = when (this) {
        is FragmentActivity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
