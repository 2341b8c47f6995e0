/*
 * Extension helpers of the checklist screens, each standing alone. They open the vendor search
 * dialog, build a tracking script call, mark numbers and views for screen readers, and convert
 * epoch seconds, date patterns and dp into dates and pixels. They also space list items, animate a
 * strike-through and move a snackbar. The only shared state is STRIKE_MILLIS, the length of the
 * strike animation. Dates here are java.util.Date, with null standing for no date, so callers
 * check for null rather than for 0.
 */
package net.wellavik.planner.multi.checklist.extensions

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TtsSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.strikeThroughUpTo
import net.wellavik.planner.features.vendor_search.VendorSearchDialog
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.checklist.R

/*
 * Helpers of the checklist screens that no shared library offers.
 */

/**
 * The vendor search dialog on this category, shown on [fragmentManager]: the category's page goes to
 * [onExternalEvent], the page of a vendor added to the team to [onHandleEvent].
 */
fun VendorSearchCategory.showVendorSearch(
    fragmentManager: FragmentManager,
    searchEnabled: Boolean,
    onExternalEvent: (String) -> Unit,
    onHandleEvent: (VendorSearchCategory, String) -> Unit,
) = VendorSearchDialog.newInstance(
    this,
    R.string.vendor_search_title,
    R.string.vendor_search_subtitle,
    R.string.vendor_search_hint_name,
    R.string.vendor_search_hint_location,
    searchEnabled = searchEnabled,
    onSearchSubmitted = onExternalEvent,
    onCategoryListener = { url -> onHandleEvent(this, url) },
).show(fragmentManager, VendorSearchDialog::class.java.simpleName)

/** As [showVendorSearch], for the task detail; [onRefresh] is for a vendor picked in the search. */
fun VendorSearchCategory.openVendorDetailOrSearch(
    fragmentManager: FragmentManager,
    searchEnabled: Boolean,
    onOpenUrl: (String) -> Unit,
    onRefresh: () -> Unit,
    onHandleEvent: (VendorSearchCategory, String) -> Unit,
) = showVendorSearch(fragmentManager, searchEnabled, onOpenUrl) { category, url ->
    onRefresh()
    // onRefresh runs before onHandleEvent, so the refresh starts before the picked category and
    // url are handled.
    onHandleEvent(category, url)
}

/** A Google Analytics event, as the tracking web view's script runs it. */
class GoogleAnalyticsEvent(
    val category: String,
    val action: String,
    val label: String,
    val value: Int,
    val nonInteractor: Int,
) {
    /**
     * For category "a", action "b", label "c", value 1 and nonInteractor 0 this gives
     * ga_trackEventAll('a', 'b', 'c', 1, 0); the strings go between quotes as they are, and the
     * numbers go bare.
     */
    val javascript: String
        get() = "ga_trackEventAll('$category', '$action', '$label', $value, $nonInteractor);"
}

/** The progress text with both numbers read as numbers by a screen reader. */
fun String.toAccessibleString(done: Int, total: Int): CharSequence = SpannableString(this).apply {
    // from makes the total be searched after the done count. For "3 of 10 tasks" with done 3 and
    // total 10, it marks 0 to 1, then searches from 1 and marks 5 to 7; "5 of 5" marks both fives.
    // A number that is not found gets no span and leaves from where it was.
    var from = 0
    listOf(done, total).forEach { number ->
        val at = indexOf(number.toString(), from)
        if (at >= 0) {
            from = at + number.toString().length
            setSpan(TtsSpan.CardinalBuilder(number.toLong()).build(), at, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/** Seconds since the epoch as a date; null for none (0). */
fun Long.toFormattedDate(): Date? = takeIf { it > 0 }?.let { Date(TimeUnit.SECONDS.toMillis(it)) }

/**
 * Same result as toFormattedDate: 86400 gives one day after the epoch, and 0 or a negative value
 * gives null.
 */
fun Long.format(): Date? = toFormattedDate()

/** Null when this is not a date in [pattern]. */
fun String.parseDate(pattern: String, locale: Locale = Locale.getDefault()): Date? =
    try {
        // A new SimpleDateFormat is made per call, so no formatter is shared between threads.
        // parse reads from the start of the string, ignores trailing text and is lenient by
        // default. Only ParseException becomes null; a pattern that SimpleDateFormat rejects
        // throws out of here.
        SimpleDateFormat(pattern, locale).parse(this)
    } catch (e: ParseException) {
        null
    }

/**
 * Returns the builder without showing it; the caller still calls show or create.
 */
fun Context.buildDialog(
    title: Int,
    message: Int? = null,
    negativeButton: DialogButton? = null,
    positiveButton: DialogButton? = null,
): AlertDialog.Builder =
    createAlertDialogFromResources(title = title, message = message, negative = negativeButton, positive = positiveButton)

/**
 * The listener's Boolean goes back to the toolbar as whether the click was handled.
 */
fun Toolbar.addMenuItemSelectedListener(listener: (MenuItem) -> Boolean) = setOnMenuItemClickListener { listener(it) }

/** Space of [px] pixels between the items of a list. */
fun RecyclerView.addSpacing(px: Int) = addItemDecoration(object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the left edge gets the gap, and only from the second item on. With px 8 and three
        // items, gaps of 8 separate them and none comes before the first. A view no longer in the
        // adapter has position -1 and gets no offset.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = px
    }
})

/** Strikes the text through (or clears it), letter by letter. */
fun TextView.animateStrikeThrough(strike: Boolean) {
    val length = text.length
    // The animator counts from 0 to the text's length over STRIKE_MILLIS, and that length is read
    // once, at the start.
    ValueAnimator.ofInt(0, length).setDuration(STRIKE_MILLIS).apply {
        addUpdateListener {
            val count = it.animatedValue as Int
            // Striking passes count, so the struck prefix grows; clearing passes length minus
            // count, so it shrinks. For "Buy", clearing strikes 3, 2, 1 and then 0 letters.
            strikeThroughUpTo(if (strike) count else length - count)
        }
    }.start()
}

/**
 * color is a colour value, not a resource id.
 */
fun TextView.applyTextStyle(color: Int) = setTextColor(color)

fun Snackbar.setBottomMargin(px: Float) {
    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        // The margin is truncated toward zero, so 15.7 becomes 15. A view whose params are not
        // margin params keeps them unchanged.
        it.bottomMargin = px.toInt()
        // Assigning the params back makes the view request a new layout, which changing the field
        // alone would not do.
        view.layoutParams = it
    }
}

/**
 * The hint replaces the label a screen reader speaks for this view's click action.
 */
fun View.setDoubleTapHint(hint: String) = ViewCompat.replaceAccessibilityAction(
    this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, hint, null
)

fun View.disableViewAccessibility() {
    // NO hides only this view; its children stay visible to the screen reader, unlike
    // blockViewAccessibility(true).
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
}

fun View.enableViewAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

/** With [block], this view and its children are hidden from the screen reader. */
fun View.blockViewAccessibility(block: Boolean) {
    // Unblocking sets AUTO rather than YES, which leaves the system to decide whether this view is
    // read.
    importantForAccessibility =
        if (block) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
}

private const val STRIKE_MILLIS = 300L

/** Density-independent pixels to pixels. */
fun Int.toPx(): Int = dpToPx(toFloat())

/**
 * Uses the system display metrics rather than a Context's, so 8f on a screen of density 2 gives
 * 16f whatever the calling screen's configuration.
 */
fun Float.dpToPx(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/** A date written in [pattern]; null when it is not one. */
fun String.toDate(pattern: String): Date? = parseDate(pattern)
