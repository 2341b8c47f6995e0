package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.formlabel.FormLabelView
import net.wellavik.planner.ui.views.formswitcher.FormSwitcherView

/**
 * View binding of layout/guest_information.xml, written by hand in the shape of a generated one.
 */
class GuestInformationBinding(
    private val rootView: LinearLayout,
    @JvmField val nameField: AutoCompleteTextView,
    @JvmField val errorView: TextView,
    @JvmField val lastNameField: EditText,
    @JvmField val groupLabelView: FormLabelView,
    @JvmField val ageRangeLabelView: FormLabelView,
    @JvmField val genderContainer: LinearLayout,
    @JvmField val genderLabelView: FormLabelView,
    @JvmField val hotelSwitch: FormSwitcherView,
    @JvmField val notesView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GuestInformationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestInformationBinding {
            // Passing the parent with attach false still lets the inflater build LayoutParams for
            // the root from that parent.
            val root = inflater.inflate(R.layout.guest_information, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): GuestInformationBinding = GuestInformationBinding(
            root as LinearLayout,
            required(root, R.id.nameField),
            required(root, R.id.errorView),
            required(root, R.id.lastNameField),
            required(root, R.id.groupLabelView),
            required(root, R.id.ageRangeLabelView),
            required(root, R.id.genderContainer),
            required(root, R.id.genderLabelView),
            required(root, R.id.hotelSwitch),
            required(root, R.id.notesView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
