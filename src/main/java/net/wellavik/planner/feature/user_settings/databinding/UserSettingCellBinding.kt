/*
 * Holds typed references to the title and switch of one settings row. inflate creates the row,
 * attaches it to the parent only when asked, and passes it to bind, which requires both child ids
 * and a LinearLayout root.
 */
package net.wellavik.planner.feature.user_settings.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.feature.user_settings.R

/** View binding of layout/user_setting_cell.xml, written by hand in the shape of a generated one. */
class UserSettingCellBinding(
    private val rootView: LinearLayout,
    @JvmField val titleText: TextView,
    @JvmField val statusSwitch: SwitchCompat,
) : ViewBinding {

    /**
     * The cast in bind requires the row layout's root to be a LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserSettingCellBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserSettingCellBinding {
            // The parent, when given, supplies layout params here; the row is added to the parent
            // only through the next line.
            val root = inflater.inflate(R.layout.user_setting_cell, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): UserSettingCellBinding = UserSettingCellBinding(
            root as LinearLayout,
            required(root, R.id.titleText),
            required(root, R.id.statusSwitch),
        )

        /**
         * This throws NullPointerException with the id's resource name when titleText or
         * statusSwitch is missing. A view of the wrong class fails as a ClassCastException
         * instead.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
