/*
 * Gives typed access to the title and subtitle of the field_horizontal layout; both inflate
 * overloads end in bind, which looks each child up once and fails at once if one is absent, so the
 * fields are never null.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/field_horizontal.xml, written by hand in the shape of a generated one.
 */
class FieldHorizontalBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FieldHorizontalBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FieldHorizontalBinding {
            // Passing parent without attaching lets it supply layout params while the call still
            // returns the new root, which is added afterwards only when asked.
            val root = inflater.inflate(R.layout.field_horizontal, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FieldHorizontalBinding = FieldHorizontalBinding(
            root as LinearLayout,
            required(root, R.id.title),
            required(root, R.id.subtitle),
        )

        /**
         * Turns an absent ID into an exception naming its resource instead of leaving a null
         * field.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
