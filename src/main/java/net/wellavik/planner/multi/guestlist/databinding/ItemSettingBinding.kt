package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_setting.xml, written by hand in the shape of a generated one.
 */
class ItemSettingBinding(
    private val rootView: FrameLayout,
    @JvmField val settingContainer: LinearLayout,
    @JvmField val settingName: TextView,
    @JvmField val deleteButton: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemSettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingBinding {
            val root = inflater.inflate(R.layout.item_setting, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemSettingBinding = ItemSettingBinding(
            root as FrameLayout,
            required(root, R.id.settingContainer),
            required(root, R.id.settingName),
            required(root, R.id.deleteButton),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
