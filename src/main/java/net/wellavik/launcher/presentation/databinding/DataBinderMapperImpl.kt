// What the data-binding compiler would generate from the app's data-bound layouts (the build has no such
// compiler): which binding class, written by hand, serves each layout that DataBindingUtil inflates. It keeps
// the package the library loads it from.
package androidx.databinding

import android.view.View
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.databinding.FilterRowBinding

/**
 * Maps inflated layouts to bindings. Only the filter row layouts get a binding; any other layout
 * id gets null.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * All these row layouts share FilterRowBinding, which looks up its views by id and accepts
     * missing ones.
     */
    private val filterRows = setOf(
        LayoutIds.filterGroupExpandable, LayoutIds.filterGroupCities, LayoutIds.filterGroupSearch,
        LayoutIds.filterGroupPlain, LayoutIds.filterItemCheckBox, LayoutIds.filterItemCalendar,
        LayoutIds.filterItemLocation, LayoutIds.filterItemCity
    )

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId in filterRows) FilterRowBinding(view) else null

    /**
     * Layouts with several root views get no binding, whatever their id.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    /**
     * No layout is found by tag: every tag gives 0.
     */
    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
