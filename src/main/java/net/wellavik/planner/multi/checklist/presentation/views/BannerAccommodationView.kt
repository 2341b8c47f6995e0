/*
 * Shows an accommodation banner whose title, description, button label, zip code and
 * check-in/check-out dates live in the inflated child views rather than in fields, so each getter
 * reads back what is on screen. Setting either date writes it as MMM/dd/yyyy text and re-arms a
 * click on that input's inner EditText that opens a DatePickerDialog. The chosen day flows back
 * through setDateFromPicker into the same setters. Tapping the submit button builds a search URL
 * from buttonUrl, the zip code and both dates and hands it to buttonClicked.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import java.util.Calendar
import java.util.Date
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.base.extensions.formatDatePattern
import net.wellavik.planner.multi.checklist.extensions.parseDate
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.ViewBannerAccommodationBinding

class BannerAccommodationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Attached to this view during construction, so every property accessor below can use it at
     * once.
     */
    private val viewBinding = ViewBannerAccommodationBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = viewBinding.tvTitle.text.toString()
        set(value) { viewBinding.tvTitle.setText(value) }
    var description: String?
        get() = viewBinding.tvDescription.text.toString()
        set(value) { viewBinding.tvDescription.setText(value) }
    var buttonText: String?
        get() = viewBinding.tvAccommodationSubmit.text.toString()
        set(value) { viewBinding.tvAccommodationSubmit.setText(value) }
    var zipCode: String
        get() = viewBinding.inputZipCode.text.toString()
        set(value) { viewBinding.inputZipCode.setText(value) }
    /**
     * Parsed back from the displayed text with the same pattern it is written in, so the value
     * carries no time of day.
     */
    var checkIn: Date?
        get() = viewBinding.inputCheckIn.text.toString().parseDate(pattern = "MMM/dd/yyyy")
        set(value) {
            val text = value?.formatDatePattern("MMM/dd/yyyy") ?: ""
            viewBinding.inputCheckIn.text = text
            // The click is registered again on each set, so the picker opens on the date just
            // shown, or on today when the value is null.
            viewBinding.inputCheckIn.findViewById<EditText?>(R.id.view_inputLayoutInput)?.setClickAction {
                showDatePickerDialog(value, true)
            }
        }
    var checkOut: Date?
        get() = viewBinding.inputCheckOut.text.parseDate(pattern = "MMM/dd/yyyy")
        set(value) {
            val text = value?.formatDatePattern("MMM/dd/yyyy") ?: ""
            viewBinding.inputCheckOut.text = text
            viewBinding.inputCheckOut.findViewById<EditText?>(R.id.view_inputLayoutInput)?.setClickAction {
                showDatePickerDialog(value, false)
            }
        }

    /**
     * Read only when the button is tapped, so it may be set before or after buttonClicked.
     */
    var buttonUrl: String? = null

    var buttonClicked: ((buttonUrl: String) -> Unit)? = null
        set(value) {
            field = value
            // The submit button gets its click action only here, so it does nothing until
            // buttonClicked is first assigned.
            viewBinding.tvAccommodationSubmit.setClickAction {
                buttonUrl?.let {
                    value?.invoke(it.appendSearchParams())
                }
            }
        }

    private fun replacePlaceholders(buttonUrl: String): String{
        // A date that reads back as null falls back to the current day.
        val checkIn = (checkIn ?: Date()).formatDatePattern("yyyy-MM-dd")
        val checkOut = (checkOut ?: Date()).formatDatePattern("yyyy-MM-dd")
        return buttonUrl
            .replace("[CITY]", zipCode, ignoreCase = false)
            .replace("[CHECKIN]", checkIn, ignoreCase = false)
            .replace("[CHECKOUT]", checkOut, ignoreCase = false)
    }

    /**
     * Adds the query template before the placeholders are filled; for example, base "search" with
     * zip 12345 gives search?City=12345&CheckInDate1=… with both dates in yyyy-MM-dd.
     */
    private fun String.appendSearchParams() = run {
        replacePlaceholders(buttonUrl = this + "?City=[CITY]&CheckInDate1=[CHECKIN]&CheckOutDate1=[CHECKOUT]")
    }

    private fun setDateFromPicker(isCheckIn: Boolean, year: Int, month: Int, day: Int) {
        // Starts from now and overwrites only year, month and day; the picker's month is
        // zero-based, like Calendar.MONTH.
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val date: Date = calendar.time

        when {
            isCheckIn -> {
                this.checkIn = date
                val checkIn = this.checkIn
                val checkOut = this.checkOut

                // Keeps check-out after check-in: with check-out on the 8th, picking the 10th as
                // check-in moves check-out to the 11th.
                if (checkIn != null && checkOut != null) {
                    if (checkIn.time > checkOut.time) {
                        this.checkOut = Date(getDayAfter(this.checkIn))
                    }
                }
            }
            isCheckIn.not() -> this.checkOut = date
        }
    }

    /**
     * Returns epoch milliseconds one calendar day after date, or one day after now when date is
     * null.
     */
    private fun getDayAfter(date: Date?) = Calendar.getInstance().run {
        this.time = date ?: Date()
        this.add(Calendar.DATE, 1)
        this.time.time
    }

    private fun showDatePickerDialog(date: Date?, isCheckIn: Boolean) {
        context?.let { context ->
            val calendar = Calendar.getInstance().apply { this.time = date ?: Date() }
            // Declared before it is assigned so that the listener can dismiss the dialog that owns
            // it.
            lateinit var datePickerDialog: DatePickerDialog
            datePickerDialog = DatePickerDialog(
                context,
                { _, year, month, day ->
                    datePickerDialog.dismiss()
                    setDateFromPicker(isCheckIn, year, month, day)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            when {
                // Check-in can't be earlier than now, and check-out can't be earlier than the day
                // after the current check-in, or tomorrow when none is set.
                isCheckIn -> datePickerDialog.datePicker.minDate = Date().time
                isCheckIn.not() -> datePickerDialog.datePicker.minDate = getDayAfter(date = checkIn)
                else -> Unit
            }
            datePickerDialog.show()
        }
    }
}
