/*
 * Renders one inbox row: an avatar with an online marker, the name, a reminder, a message preview,
 * the date, a count badge, and a selection checkbox for edit mode. Each property setter writes
 * straight into the inflated binding. Both count properties go through applyUnreadState, which
 * restyles the name, date, message and badge together from the current pair of counts. formatDate
 * shortens dates relative to the current time.
 */
package net.wellavik.planner.ui.views.inbox

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.applyTypeface
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.IconResources
import net.wellavik.planner.ui.databinding.InboxItemViewBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class InboxItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class EditMode {
        HIDDEN, SHOWN, SELECTED
    }

    data class Avatar(val imageUrl: String?, val colorHex: String?, val initial: String?)

    var avatar: Avatar? = null
        set(value) {
            field = value

            with(binding.avatarImageView.avatarView) {
                imageUrl = field?.imageUrl
                // Without an image URL, the avatar shows a placeholder icon when there is no
                // initial, or else the initial on a colour parsed from colorHex. Example:
                // Avatar(null, "", "A") shows "A" on #C7C9C0. With a URL, the letter, icon and
                // colour are left as they were.
                if (imageUrl.isNullOrEmpty()) {
                    if (value?.initial.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                        icon = ContextCompat.getDrawable(context, IconResources.avatarPlaceholder)
                        color = ColorStateList.valueOf(context.getColorCompat(ColorIds.neutral))
                    } else {
                        letter = value?.initial
                        color = (
                            ColorStateList.valueOf(
                                Color.parseColor(value?.colorHex?.ifEmpty { "#C7C9C0" } ?: "#C7C9C0")
                            )
                        )
                    }
                }
            }
        }

    fun setOnline(online: Boolean) {
        binding.avatarImageView.onlineIcon.setVisibleOrInvisible(online)
    }

    var name: String
        get() = binding.name.text.toString()
        set(value) {
            binding.name.text = value
        }

    var reminder: String
        get() = binding.reminder.text.toString()
        set(value) {
            // An empty reminder hides the view rather than leaving a blank line.
            binding.reminder.setVisible(value.isNotEmpty())
            binding.reminder.text = value
        }

    var message: String
        get() = binding.message.text.toString()
        set(value) {
            binding.message.text = value
        }

    var messageCount: Int = 0
        set(value) {
            // The backing field still holds the old value here, so the new count is passed
            // explicitly and the other count comes from its property.
            applyUnreadState(messageCount = value)
            field = value
        }

    var unreadMessageCount: Int = 0
        set(value) {
            applyUnreadState(unreadCount = value)
            field = value
        }

    var date: Date? = null
        set(value) {
            binding.date.text = value?.let { formatDate(it) }
            field = value
        }

    var editMode: EditMode = EditMode.HIDDEN
        set(value) {
            binding.check.also {
                it.setVisible(value != EditMode.HIDDEN)
                // SHOWN shows an unticked checkbox and SELECTED a ticked one; in both cases the
                // avatar content is hidden in favour of the checkbox.
                it.setChecked(value == EditMode.SELECTED, false)
            }
            binding.avatarImageView.content.setVisible(value == EditMode.HIDDEN)
            field = value
        }

    /**
     * Declared after the properties above, whose defaults go straight to their backing fields, so
     * no setter touches the binding before it exists.
     */
    private val binding = InboxItemViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun applyUnreadState(
        @Suppress("NAME_SHADOWING") messageCount: Int = this.messageCount,
        @Suppress("NAME_SHADOWING") unreadCount: Int = this.unreadMessageCount
    ) {
        val isUnread = unreadCount > 0

        binding.name.applyTypeface(bold = isUnread)
        binding.date.applyTypeface(bold = isUnread)
        binding.date.setTextColorRes(if (isUnread) ColorIds.textUnread else ColorIds.textRead)
        binding.message.setTextColorRes(if (isUnread) ColorIds.textUnread else ColorIds.textRead)
        binding.badge.backgroundTintList = ContextCompat.getColorStateList(context, if (isUnread) ColorIds.badgeUnread else ColorIds.neutral)
        binding.badge.setTextColorRes(if (isUnread) android.R.color.white else ColorIds.textRead)
        // Example: unread 3 gives a bold row and badge "3" in the unread tint; unread 0 with 10
        // messages gives regular text and badge "10" on the neutral tint.
        binding.badge.text = if (isUnread) unreadCount.toString() else messageCount.toString()
    }

    fun formatDate(date: Date): String {
        val now = Calendar.getInstance()
        val messageDate = Calendar.getInstance().apply { time = date }

        return when {
            // Uses the default time zone and locale. The same day gives a time, the past week a
            // short weekday name, and anything else a short date, all lowercased.
            isSameYear(messageDate, now) && isSameDay(messageDate, now) ->
                SimpleDateFormat.getTimeInstance().format(messageDate.timeInMillis).lowercase(Locale.getDefault())

            isSameYear(messageDate, now) && isWithinWeek(messageDate, now) ->
                SimpleDateFormat("EEE", Locale.getDefault()).format(messageDate.timeInMillis).lowercase(Locale.getDefault())

            else ->
                DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(messageDate.timeInMillis).lowercase(Locale.getDefault())
        }
    }

    fun isSameDay(messageDate: Calendar, now: Calendar): Boolean {
        // Compares only the day of year, so it means something only alongside isSameYear, as
        // formatDate uses it.
        return now[Calendar.DAY_OF_YEAR] == messageDate[Calendar.DAY_OF_YEAR]
    }

    fun isSameYear(messageDate: Calendar, now: Calendar): Boolean {
        return now[Calendar.YEAR] == messageDate[Calendar.YEAR]
    }

    fun isWithinWeek(messageDate: Calendar, now: Calendar): Boolean {
        // Example: day 100 against day 94 gives 6, so the weekday is shown; a later date in the
        // same year gives a negative difference and also counts as within the week.
        return now[Calendar.DAY_OF_YEAR] - messageDate[Calendar.DAY_OF_YEAR] <= 7
    }
}
