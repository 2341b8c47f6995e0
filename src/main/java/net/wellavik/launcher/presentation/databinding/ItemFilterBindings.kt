/*
 * Holds, for each kind of expanded-filter row, the views that its holder works with. Each binding
 * finds its views by id once, when bind is called with the row's root, and returns that root from
 * getRoot. The constructors are private, so bind is the only entry point.
 */
package net.wellavik.launcher.presentation.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import net.wellavik.launcher.presentation.R

/** The views of the expanded filters' rows that their holders reach directly (view bindings written by hand). */
class ItemFilterGroupBinding private constructor(private val root: View) : ViewBinding {
    /**
     * The non-null views are required, and bind fails on a layout without them.
     */
    val arrowIcon: View = root.findViewById(R.id.arrowIcon)
    /**
     * The only nullable view here: a row whose layout has no card view still binds, with null.
     */
    val cardView: View? = root.findViewById(R.id.cardView)

    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = ItemFilterGroupBinding(view)
    }
}

/**
 * The city search row exposes only its text input.
 */
class ItemFilterCityInputBinding private constructor(private val root: View) : ViewBinding {
    val cityInput: EditText = root.findViewById(R.id.cityInput)

    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = ItemFilterCityInputBinding(view)
    }
}

class ItemFilterCheckBoxBinding private constructor(private val root: View) : ViewBinding {
    val checkBox: CheckBox = root.findViewById(R.id.checkBox)
    val label: TextView = root.findViewById(R.id.label)

    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = ItemFilterCheckBoxBinding(view)
    }
}

class ItemFilterCalendarBinding private constructor(private val root: View) : ViewBinding {
    val calendarView: MaterialCalendarView = root.findViewById(R.id.calendarView)

    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = ItemFilterCalendarBinding(view)
    }
}

class ItemFilterCityBinding private constructor(private val root: View) : ViewBinding {
    val container: View = root.findViewById(R.id.container)
    val cityText: TextView = root.findViewById(R.id.cityText)

    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = ItemFilterCityBinding(view)
    }
}
