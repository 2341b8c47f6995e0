/*
 * Renders filter groups and their child options in an expandable RecyclerView, giving each group
 * type and item type its own view type, layout and view holder. The library flattens groups and
 * children into list positions. getGroupViewType and getChildViewType pick a view type, the create
 * methods inflate the matching data-binding layout, and the bind methods push the group or item
 * and the shared view model into it. Group headers toggle through the library's group holder
 * click, the cities header filters its items from a text field, and the calendar item checks or
 * adds date items on its group. The attached RecyclerView, the city input, its watcher and the
 * last city text live on the adapter and are shared by all holders, so the adapter must be
 * attached before any header click, city touch or text change runs.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.TextViewCompat
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import net.wellavik.domain.vendors.filters.FilterCitiesEntity
import net.wellavik.launcher.presentation.AnimationIds
import net.wellavik.launcher.presentation.DimenIds
import net.wellavik.launcher.presentation.DrawableIds
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewModelKeys
import net.wellavik.launcher.presentation.databinding.ItemFilterCalendarBinding
import net.wellavik.launcher.presentation.databinding.ItemFilterCheckBoxBinding
import net.wellavik.launcher.presentation.databinding.ItemFilterCityBinding
import net.wellavik.launcher.presentation.databinding.ItemFilterCityInputBinding
import net.wellavik.launcher.presentation.databinding.ItemFilterGroupBinding
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFiltersViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedGroup
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.showKeyboard

/**
 * A null group list becomes an empty one. The view model is handed to the data-binding layouts,
 * and most bindings get the lifecycle owner so LiveData-backed expressions keep updating. The
 * adapter also serves as the sticky-header source for the list.
 */
class FilterExpandedAdapter(
    items: List<FilterExpandedGroup>?,
    val viewModel: ExpandedVendorFiltersViewModel,
    val lifecycleOwner: LifecycleOwner
) : MultiTypeExpandableRecyclerViewAdapter<FilterExpandedAdapter.GroupViewHolder, FilterExpandedAdapter.ChildViewHolder>(items ?: ArrayList()), com.jay.widget.StickyHeaders {

    /**
     * Group view types use 3 to 7 and child view types use 8 to 13, so isGroup and isChild can
     * route any id without overlap.
     */
    companion object {
        private const val VIEW_TYPE_GROUP = 3
        private const val VIEW_TYPE_GROUP_HEADER = 4
        private const val VIEW_TYPE_GROUP_EXPANDABLE = 5
        private const val VIEW_TYPE_GROUP_CITIES = 6
        private const val VIEW_TYPE_GROUP_BROWSER = 7
        private const val VIEW_TYPE_ITEM = 8
        private const val VIEW_TYPE_ITEM_CHECKBOX = 9
        private const val VIEW_TYPE_ITEM_CALENDAR = 10
        private const val VIEW_TYPE_ITEM_LOCATION = 11
        private const val VIEW_TYPE_ITEM_URL = 12
        private const val VIEW_TYPE_ITEM_NO_RESULTS = 13
    }

    /**
     * Set in onAttachedToRecyclerView. The header click, the city touch handler and the city
     * watcher all read it, so they need the adapter to be attached first.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Created lazily from the first group parent's context and reused when child holders are
     * created.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Holds the city input text from just before the latest edit. beforeTextChanged writes it and
     * afterTextChanged compares against it. While it is unset, binding the cities header copies
     * the checked city title into the input.
     */
    private lateinit var lastCitiesText: String
    /**
     * One watcher for the whole adapter. It is built on the first cities-header bind and keeps the
     * group from that bind.
     */
    private lateinit var cityInputChanged: TextWatcher
    /**
     * Holds the input from the first cities-header bind. A drag on the list clears its focus, and
     * a tap on an expanded cities header shows the keyboard for it.
     */
    private var cityInput: EditText? = null

    /**
     * DEFAULT, LOCATION and CALENDAR share the arrow header layout. NONE maps to VIEW_TYPE_GROUP,
     * which onCreateGroupViewHolder serves with the empty holder.
     */
    override fun getGroupViewType(position: Int, group: ExpandableGroup<*>): Int {
        return when ((group as FilterExpandedGroup).type) {
            FilterExpandedGroup.GroupType.NONE -> VIEW_TYPE_GROUP;
            FilterExpandedGroup.GroupType.DEFAULT,
            FilterExpandedGroup.GroupType.LOCATION,
            FilterExpandedGroup.GroupType.CALENDAR -> VIEW_TYPE_GROUP_EXPANDABLE
            FilterExpandedGroup.GroupType.CITIES -> VIEW_TYPE_GROUP_CITIES
            FilterExpandedGroup.GroupType.BROWSER -> VIEW_TYPE_GROUP_BROWSER
            FilterExpandedGroup.GroupType.HEADER -> VIEW_TYPE_GROUP_HEADER
        }
    }

    override fun getChildViewType(
        groupPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ): Int {
        // childIndex counts only enabled items. For example, with items [enabled, disabled,
        // enabled], index 1 refers to the third item.
        val visibleItems = getVisibleItems(group as FilterExpandedGroup)
        return when (visibleItems[childIndex].type) {
            FilterExpandedItem.ItemType.NONE -> VIEW_TYPE_ITEM
            FilterExpandedItem.ItemType.CHECK_BOX -> VIEW_TYPE_ITEM_CHECKBOX
            FilterExpandedItem.ItemType.CALENDAR -> VIEW_TYPE_ITEM_CALENDAR
            FilterExpandedItem.ItemType.LOCATION_SEARCH_BOX -> VIEW_TYPE_ITEM_LOCATION
            FilterExpandedItem.ItemType.URL -> VIEW_TYPE_ITEM_URL
            FilterExpandedItem.ItemType.NO_RESULTS -> VIEW_TYPE_ITEM_NO_RESULTS
        }
    }

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupViewHolder {
        // Only group creation sets the inflater, and child creation reads it. A group holder must
        // therefore be created before the first child holder.
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        // VIEW_TYPE_GROUP and any unknown id fall to the else branch. That branch gives an empty
        // holder with no binding, whose bind only installs the header click.
        return when (viewType) {
            VIEW_TYPE_GROUP_EXPANDABLE -> {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.filterGroupExpandable,
                    parent,
                    false
                )
                // The expandable layout is used through two bindings. The generic ViewDataBinding
                // serves setVariable, and ItemFilterGroupBinding gives typed access to the arrow
                // and the card view.
                ExpandableGroupViewHolder(dataBinding, ItemFilterGroupBinding.bind(dataBinding.root))
            }
            VIEW_TYPE_GROUP_CITIES -> {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.filterGroupCities,
                    parent,
                    false
                )
                // The cities header reuses the group binding for the arrow and reaches its text
                // field through ItemFilterCityInputBinding at bind time.
                CitiesGroupViewHolder(dataBinding, ItemFilterGroupBinding.bind(dataBinding.root))
            }
            VIEW_TYPE_GROUP_BROWSER -> {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.filterGroupSearch,
                    parent,
                    false
                )
                SearchGroupViewHolder(dataBinding)
            }
            VIEW_TYPE_GROUP_HEADER -> {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.filterGroupPlain,
                    parent,
                    false
                )
                PlainGroupViewHolder(dataBinding)
            }
            else -> EmptyGroupViewHolder(
                layoutInflater.inflate(
                    LayoutIds.filterGroupEmpty,
                    parent,
                    false
                )
            )
        }
    }

    override fun onCreateChildViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChildViewHolder {
        // URL items use the city layout. NO_RESULTS gets its own plain layout. NONE
        // (VIEW_TYPE_ITEM) and any other id get the empty layout. Both plain layouts are inflated
        // without binding.
        return when (viewType) {
            VIEW_TYPE_ITEM_CHECKBOX -> {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.filterItemCheckBox,
                    parent,
                    false
                )
                ItemViewHolder(
                    dataBinding,
                    ItemFilterCheckBoxBinding.bind(dataBinding.root)
                )
            }
            VIEW_TYPE_ITEM_CALENDAR -> {
                val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutIds.filterItemCalendar,
                    parent,
                    false
                )
                CalendarViewHolder(
                    dataBinding,
                    ItemFilterCalendarBinding.bind(dataBinding.root)
                )
            }
            VIEW_TYPE_ITEM_LOCATION -> {
                val dataBinding =
                    DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutIds.filterItemLocation, parent, false)
                LocationViewHolder(dataBinding)
            }
            VIEW_TYPE_ITEM_URL -> {
                val dataBinding =
                    DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutIds.filterItemCity, parent, false)
                CityViewHolder(dataBinding, ItemFilterCityBinding.bind(dataBinding.root))
            }
            VIEW_TYPE_ITEM_NO_RESULTS -> EmptyChildViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.filterItemNoResults, parent, false)
            )
            else -> EmptyChildViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.filterItemEmpty, parent, false)
            )
        }
    }

    /**
     * Items whose isEnabled is false are left out of the child view types and child positions.
     */
    fun getVisibleItems(group: FilterExpandedGroup): List<FilterExpandedItem> {
        return group.items.filter { it.isEnabled }
    }

    override fun onBindChildViewHolder(
        holder: ChildViewHolder,
        groupPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        if (group !is FilterExpandedGroup) return
        // When no item is enabled, all items are used instead, so an all-disabled group still
        // binds its children by raw index.
        val items =
            getVisibleItems(group).ifEmpty { group.items }
        // A childIndex beyond the list skips the bind instead of throwing.
        if (items.isNotEmpty() && childIndex < items.size) {
            val item = items[childIndex]

            // Marks the final row. For example, three items give isLast only at childIndex 2, and
            // the layouts receive it through the isLast variable.
            val isLast = items.size - 1 == childIndex

            // Empty holders match no branch and stay unbound. The calendar holder gets the whole
            // group because it reads items from it and adds items to it.
            when (holder) {
                is ItemViewHolder -> holder.bindItem(item, isLast)
                is LocationViewHolder -> holder.bindLocation(item, isLast)
                is CityViewHolder -> holder.bindCity(item, isLast)
                is CalendarViewHolder -> holder.bindCalendar(group, isLast)
            }
        }
    }

    override fun onBindGroupViewHolder(
        holder: GroupViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>
    ) {
        // The cast assumes every group is a FilterExpandedGroup. Any other ExpandableGroup
        // subclass throws ClassCastException here.
        holder.bind(group as FilterExpandedGroup)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag drops focus from the stored city input, so editing stops once
                // the user scrolls the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cityInput?.clearFocus()
                }
            }
        })
    }

    /**
     * Header without an expand arrow. It binds only the view model and keeps the toggle click from
     * the base bind.
     */
    inner class PlainGroupViewHolder(private val binding: ViewDataBinding) :
        GroupViewHolder(binding.root) {
        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)
            binding.setVariable(ViewModelKeys.viewModel, viewModel)
            binding.executePendingBindings()
            // The lifecycle owner is attached after the first forced binding, so later LiveData
            // changes still refresh the views.
            binding.lifecycleOwner = lifecycleOwner
        }
    }

    /**
     * Header whose arrow follows the expanded state. It is open so the cities header can add its
     * text field on top.
     */
    open inner class ExpandableGroupViewHolder(
        private val binding: ViewDataBinding,
        private val viewBinding: ItemFilterGroupBinding
    ) : GroupViewHolder(binding.root) {

        /**
         * Turns the arrow from 180 to 0 degrees over 300 ms. With immediate, the zero duration
         * places the arrow at the end value at once.
         */
        fun rotateArrowUp(immediate: Boolean) {
            ObjectAnimator.ofFloat(
                viewBinding.arrowIcon,
                View.ROTATION,
                180f, 0f
            ).apply {
                duration = if (immediate) 0 else 300
                start()
            }
        }

        /**
         * Mirror of rotateArrowUp: turns the arrow from 0 to 180 degrees.
         */
        fun rotateArrowDown(immediate: Boolean) {
            ObjectAnimator.ofFloat(
                viewBinding.arrowIcon,
                View.ROTATION,
                0f, 180f
            ).apply {
                duration = if (immediate) 0 else 300
                start()
            }
        }

        /**
         * Hides the keyboard before the arrow turns, so a keyboard opened for the city input does
         * not stay up when the group changes state.
         */
        override fun collapse() {
            super.collapse()
            itemView.context.hideKeyboard()
            rotateArrowUp(false)
        }

        override fun expand() {
            super.expand()
            itemView.context.hideKeyboard()
            rotateArrowDown(false)
        }

        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)
            binding.setVariable(ViewModelKeys.item, group)
            binding.executePendingBindings()
            binding.lifecycleOwner = lifecycleOwner

            // A recycled holder keeps the arrow rotation of the group it showed before. Bind
            // therefore snaps the arrow to this group's state without animating.
            if (group.isExpanded.value == true) rotateArrowDown(true) else rotateArrowUp(true)
            // cardView is nullable in the binding, so layouts that lack it skip this step.
            viewBinding.cardView?.setVisible(group.isVisible)
        }
    }

    /**
     * Cities header: an arrow header plus a text field that filters the group's city items as the
     * user types.
     */
    inner class CitiesGroupViewHolder(
        private val cityBinding: ViewDataBinding,
        viewBinding: ItemFilterGroupBinding
    ) : ExpandableGroupViewHolder(cityBinding, viewBinding) {

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)

            // Binds the same itemView a second time to reach the city input field.
            val cityInputViewBinding = ItemFilterCityInputBinding.bind(itemView)

            cityBinding.setVariable(ViewModelKeys.viewModel, viewModel)

            // Only the first bound cities header registers its input with the adapter; later binds
            // keep the stored reference.
            if (this@FilterExpandedAdapter.cityInput == null)
                this@FilterExpandedAdapter.cityInput = cityInputViewBinding.cityInput

            if (!this@FilterExpandedAdapter::cityInputChanged.isInitialized) cityInputChanged =
                CityTextWatcher(this@FilterExpandedAdapter, group)
            // Removing the watcher before adding it keeps a rebind of the same view from attaching
            // the shared watcher twice.
            cityInputViewBinding.cityInput.removeTextChangedListener(this@FilterExpandedAdapter.cityInputChanged)
            cityInputViewBinding.cityInput.addTextChangedListener(this@FilterExpandedAdapter.cityInputChanged)

            // The watcher is attached before this setText runs. The call therefore triggers
            // beforeTextChanged, which initialises lastCitiesText, and afterTextChanged, which
            // filters by that title. If several checked visible items exist, the last one's title
            // stays in the field.
            if (!this@FilterExpandedAdapter::lastCitiesText.isInitialized) {
                group.items.forEachIndexed { _, item ->
                    if (item.checked == true && item.visibility == FilterExpandedItem.Visibility.VISIBLE) {
                        cityInputViewBinding.cityInput.setText(item.title)
                    }
                }
            }

            // Threshold in view pixels, the unit of MotionEvent x and y. A finger that moves more
            // than 200 on either axis between down and up is not treated as a tap.
            val touchSlop = 200

            // onTouch implementation
            val onTouchListener = object : View.OnTouchListener {
                // Hold the down coordinates between the DOWN and UP events of one gesture.
                private var touchDownX = 0f
                private var touchDownY = 0f

                override fun onTouch(
                    v: View,
                    e: MotionEvent
                ): Boolean {
                    when (e.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchDownX = e.x
                            touchDownY = e.y
                        }

                        MotionEvent.ACTION_UP -> {
                            val touchUpX = e.x
                            val touchUpY = e.y

                            // isMovement is true when both axes moved at most touchSlop. For
                            // example, down at (10, 10) and up at (150, 40) counts.
                            val isMovement = !(Math.abs(touchDownX - touchUpX) > touchSlop
                                    || Math.abs(touchDownY - touchUpY) > touchSlop)


                            // On a collapsed group, performClick runs the header click and the
                            // event is not consumed, so the field still handles it. On an expanded
                            // group, the list scrolls the header into view, the keyboard is shown
                            // for the stored input, and returning true consumes the up event.
                            if (isMovement && !this@FilterExpandedAdapter.isGroupExpanded(group)) {
                                // Handle the click event here
                                cityBinding.root.performClick()
                            } else if (isMovement && this@FilterExpandedAdapter.isGroupExpanded(group)) {
                                // Flat index of the header among all rows, the position
                                // RecyclerView works with.
                                val groupFlatPosition = this@FilterExpandedAdapter.expandableList.getFlattenedGroupIndex(group)

                                recyclerView.scrollToPosition(groupFlatPosition)

                                // Show the keyboard for the city input
                                this@FilterExpandedAdapter.cityInput?.let { input ->
                                    input.context.showKeyboard(input)
                                }
                                return true
                            }
                        }
                    }
                    // Down, move and cancel events, and up events past the slop, return false and
                    // leave normal EditText handling in place.
                    return false
                }
            }

            cityInputViewBinding.cityInput.setOnTouchListener(onTouchListener)
        }

        /**
         * Filters the cities group on each edit, using the adapter's shared lastCitiesText as the
         * previous value.
         */
        inner class CityTextWatcher(
            private val adapter: FilterExpandedAdapter,
            private val group: FilterExpandedGroup
        ) : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Records the text before each change, so afterTextChanged can skip edits that
                // leave the text the same, such as setText with the current value.
                adapter.lastCitiesText = text.toString()
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(text: Editable?) {
                text?.let {
                    // VISIBLE_WHEN_EMPTY and ALWAYS_VISIBLE items keep their visibility. Every
                    // other item becomes VISIBLE when its title contains the typed text, ignoring
                    // case, and INVISIBLE otherwise. For example, typing os shows Oslo and hides
                    // Bergen. An empty text shows every titled item, and items with a null title
                    // are hidden.
                    if (text.toString() != adapter.lastCitiesText) {
                        //if filter text has change, show items matching the filter
                        group.items
                            .filter { item ->
                                item.visibility != FilterExpandedItem.Visibility.VISIBLE_WHEN_EMPTY
                                        && item.visibility != FilterExpandedItem.Visibility.ALWAYS_VISIBLE
                            }
                            .forEach { item ->
                                item.visibility =
                                    if (item.title?.contains(
                                            it.toString(),
                                            ignoreCase = true
                                        ) == true
                                    ) {
                                        FilterExpandedItem.Visibility.VISIBLE
                                    } else {
                                        FilterExpandedItem.Visibility.INVISIBLE
                                    }
                            }

                        // The notify is posted rather than called directly, so the whole list
                        // rebinds after the input finishes dispatching the current text event.
                        fun notifyAdapter(adapter: FilterExpandedAdapter) {
                            adapter.notifyDataSetChanged()
                        }
                        //update adapter from the recycler view's message queue
                        adapter.recyclerView.post { notifyAdapter(adapter) }
                    }
                }
            }
        }
    }

    /**
     * Header that opens the location search instead of expanding.
     */
    inner class SearchGroupViewHolder(private val binding: ViewDataBinding) :
        GroupViewHolder(binding.root) {

        private fun onSearchClick(
            adapter: FilterExpandedAdapter,
            view: View
        ) {
            // The clicked view is not used; the click only asks the view model to open the
            // location search.
            adapter.viewModel.openLocationSearch()
        }

        override fun bind(group: FilterExpandedGroup) {
            super.bind(group)
            binding.setVariable(ViewModelKeys.viewModel, viewModel)
            binding.setVariable(ViewModelKeys.item, group)
            binding.executePendingBindings()
            binding.lifecycleOwner = lifecycleOwner

            // Replaces the toggle listener installed by super.bind, so clicking this header only
            // opens the search.
            itemView.setOnClickListener { onSearchClick(this@FilterExpandedAdapter, it) }
        }
    }

    inner class EmptyGroupViewHolder(itemView: View) : GroupViewHolder(itemView)

    /**
     * Check-box option row styled by its checked state.
     */
    inner class ItemViewHolder(
        private val binding: ViewDataBinding,
        private val viewBinding: ItemFilterCheckBoxBinding
    ) : ChildViewHolder(binding.root) {

        fun bindItem(item: FilterExpandedItem, isLast: Boolean) {
            binding.setVariable(ViewModelKeys.item, item)
            binding.setVariable(ViewModelKeys.viewModel, viewModel)
            binding.setVariable(ViewModelKeys.isLast, isLast)
            binding.executePendingBindings()
            binding.lifecycleOwner = binding.lifecycleOwner

            // The text appearance is chosen from checked, and the size and colour are set after
            // it. setTextAppearance also applies its own size and colour, which the later calls
            // then override with 17 sp and the text colour.
            if (item.checked == true) {
                TextViewCompat.setTextAppearance(viewBinding.label, AnimationIds.textAppearanceSelected)
            } else {
                TextViewCompat.setTextAppearance(viewBinding.label, AnimationIds.textAppearanceUnselected)
            }

            viewBinding.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            viewBinding.label.setTextColor(binding.root.context.getColorCompat(DrawableIds.colorText))
        }
    }

    /**
     * Calendar row. It shows the group's checked dates as selected and turns taps into checked
     * date items.
     */
    inner class CalendarViewHolder(
        private val binding: ViewDataBinding,
        private val viewBinding: ItemFilterCalendarBinding
    ) : ChildViewHolder(binding.root) {

        /**
         * Builds the eight-digit day key used to match items to dates. Each holder keeps its own
         * formatter.
         */
        private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

        /**
         * Looks for the item whose dateKey equals the day's yyyyMMdd form and sets its checked to
         * the new selection. Otherwise it appends a checked date item, titled in the default
         * locale's date format, and refreshes the group.
         */
        private fun onDateSelected(
            group: FilterExpandedGroup,
            adapter: CalendarViewHolder,
            widget: MaterialCalendarView,
            calendarDate: CalendarDay,
            selected: Boolean
        ) {
            // CalendarDay counts months from zero, as GregorianCalendar does, so the month passes
            // unchanged.
            val calendar = GregorianCalendar(
                calendarDate.year,
                calendarDate.month,
                calendarDate.day
            )
            //check if item exists
            val existingItem =
                group.items.singleOrNull { it.dateKey == adapter.dateFormat.format(calendar.time) }
            // singleOrNull returns null for no match and also for two or more matches, so
            // duplicate keys lead to yet another item being added.
            if (existingItem != null) {
                existingItem.checked = selected
                //return because item has already been added to items
                return
            } else {
                // The key uses the same yyyyMMdd string as the lookup. The value holds the Date
                // that bindCalendar reads back to re-select the day.
                group.items.add(
                    FilterExpandedItem(
                        group = group,
                        title = DateFormat.getDateInstance().format(calendar.time),
                        key = adapter.dateFormat.format(calendar.time),
                        dataType = FilterExpandedItem.DataType.DATE,
                        type = FilterExpandedItem.ItemType.NONE,
                        value = calendar.time,
                        checked = true,
                        visibility = FilterExpandedItem.Visibility.INVISIBLE
                    )
                )
                group.refresh()
            }
        }

        fun bindCalendar(
            group: FilterExpandedGroup,
            isLast: Boolean
        ) {
            binding.setVariable(ViewModelKeys.viewModel, viewModel)
            binding.setVariable(ViewModelKeys.isLast, isLast)
            binding.executePendingBindings()
            binding.lifecycleOwner = lifecycleOwner

            // Days before today cannot be picked. The state edit is committed again on every bind.
            viewBinding.calendarView.state()
                .edit()
                .setMinimumDate(CalendarDay.today())
                .commit()

            // Every checked item holding a Date is re-selected on each bind. Values of other types
            // are skipped. CalendarDay counts months from zero, as Calendar.MONTH does.
            group.items.filter { it.checked == true }
                .forEach { item ->
                    val selectedDate = Calendar.getInstance()
                    // The safe cast skips values that are not a Date.
                    val date = item.value as? Date
                    if (date != null) {
                        selectedDate.time = date
                        viewBinding.calendarView.setDateSelected(
                            CalendarDay.from(
                                selectedDate.get(Calendar.YEAR),
                                selectedDate.get(Calendar.MONTH),
                                selectedDate.get(Calendar.DAY_OF_MONTH)
                            ), true
                        )
                    }
                }

            // Set on every bind, replacing the listener left from the group this holder showed
            // before, so selections go to the current group.
            viewBinding.calendarView.setOnDateChangedListener(
                { widget, date, selected ->
                    onDateSelected(
                        group,
                        this,
                        widget,
                        date,
                        selected
                    )
                }
            )
        }
    }

    /**
     * Location search-box row. It only pushes the item, view model and isLast into its layout.
     */
    inner class LocationViewHolder(private val binding: ViewDataBinding) :
        ChildViewHolder(binding.root) {
        fun bindLocation(item: FilterExpandedItem, isLast: Boolean) {
            binding.setVariable(ViewModelKeys.item, item)
            binding.setVariable(ViewModelKeys.viewModel, viewModel)
            binding.setVariable(ViewModelKeys.isLast, isLast)
            binding.executePendingBindings()
            binding.lifecycleOwner = lifecycleOwner
        }
    }

    /**
     * City or URL row that shows the title in the highlight colour, followed by a smaller muted
     * city name.
     */
    inner class CityViewHolder(
        private val binding: ViewDataBinding,
        private val viewBinding: ItemFilterCityBinding
    ) : ChildViewHolder(binding.root) {

        /**
         * For title Oslo and text Oslo Bergen, the length 11 is at least 5, so the end is 5 and
         * the span covers the space at index 4. With a null title, the end is the full text
         * length.
         */
        private fun getSpanEnd(
            spannableString: SpannableString,
            spanStart: String?
        ): Int {
            //one character past the title when the text is long enough, else the whole text
            return if (spanStart != null && spannableString.length >= spanStart.length + 1) spanStart.length + 1 else spannableString.toString().length
        }

        /**
         * The range from 0 to the title length gets the highlight colour at normal size, and the
         * rest gets the muted colour at 0.8 size. ScaleXSpan(4) stretches the separator after the
         * title to four times its width.
         */
        private fun applyCitySpans(
            spannableString: SpannableString,
            spanStart: String?
        ) {
            spannableString.setSpan(
                ForegroundColorSpan(itemView.context.getColorCompat(DrawableIds.colorHighlight)),
                0,
                spanStart?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                RelativeSizeSpan(1f),
                0,
                spanStart?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(itemView.context.getColorCompat(DrawableIds.colorMuted)),
                spanStart?.length ?: 0,
                spannableString.toString().length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                RelativeSizeSpan(0.8f),
                spanStart?.length ?: 0,
                spannableString.toString().length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ScaleXSpan(4.0f),
                spanStart?.length ?: 0,
                getSpanEnd(spannableString, spanStart),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        fun bindCity(item: FilterExpandedItem, isLast: Boolean) {
            val isLocation = item.group.type == FilterExpandedGroup.GroupType.LOCATION
            binding.setVariable(ViewModelKeys.item, item)
            binding.setVariable(ViewModelKeys.viewModel, viewModel)
            binding.setVariable(ViewModelKeys.isLast, isLast)
            binding.setVariable(ViewModelKeys.isLocation, isLocation)
            binding.executePendingBindings()
            binding.lifecycleOwner = lifecycleOwner

            // The text is the title alone, or the title, a space and the city name when value is
            // set. value is cast to FilterCitiesEntity, so any other non-null value type throws.
            var spanString = item.title.toString()
            if (item.value != null) {
                val cityName = (item.value as FilterCitiesEntity).name
                spanString = "${item.title} $cityName"
            }
            val spannableString = SpannableString(spanString)
            applyCitySpans(spannableString, item.title)
            viewBinding.cityText.text = spannableString

            val layoutParams =
                viewBinding.container.layoutParams as ViewGroup.MarginLayoutParams
            // Location rows other than the last get a zero top margin. Every other row, including
            // the last location row, uses the filterItemTopMargin dimension, truncated to whole
            // pixels.
            layoutParams.topMargin = when (isLocation && !isLast) {
                true -> 0
                else -> viewBinding.container.context.resources.getDimension(DimenIds.filterItemTopMargin)
                    .toInt()
            }
            viewBinding.container.layoutParams = layoutParams
        }
    }

    inner class EmptyChildViewHolder(itemView: View) : ChildViewHolder(itemView)

    /**
     * Base header holder. Its bind installs the click that toggles the group, and subclasses call
     * super.bind first so they can replace that click.
     */
    open inner class GroupViewHolder(val containerView: View) :
        com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder(containerView) {
        open fun bind(group: FilterExpandedGroup) {
            itemView.setOnClickListener {
                onHeaderClick(this@FilterExpandedAdapter, group, this, it)
            }
        }

        private fun onHeaderClick(
            adapter: FilterExpandedAdapter,
            group: FilterExpandedGroup,
            holder: GroupViewHolder,
            v: View
        ) {
            // An expanded group first scrolls its header into view. The toggle then runs 50 ms
            // later on the main thread, so the holder can be looked up after the scroll. A
            // collapsed group toggles at once.
            val groupFlatPosition = adapter.expandableList.getFlattenedGroupIndex(group)
            if (group.isExpanded.value == true) {
                adapter.recyclerView.scrollToPosition(groupFlatPosition)
                Handler(Looper.getMainLooper()).postDelayed({
                    performDelayedClick(holder, v, groupFlatPosition)
                }, 50)
            } else {
                holder.triggerChildClick(v, groupFlatPosition)
            }
        }

        private fun performDelayedClick(holder: GroupViewHolder, v: View, groupFlatPosition: Int) {
            holder.triggerChildClick(v, groupFlatPosition)
        }

        /**
         * Looks up whichever holder currently sits at the flat position and passes the click to
         * the library's group onClick. If that position is not laid out, the lookup returns null
         * and nothing happens.
         */
        fun triggerChildClick(v: View, groupFlatPosition: Int) {
            val groupViewHolder =
                this@FilterExpandedAdapter.recyclerView.findViewHolderForAdapterPosition(
                    groupFlatPosition
                )
            if (groupViewHolder is com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder) {
                groupViewHolder.onClick(v)
            }
        }
    }

    /**
     * Base child holder that keeps its root view as containerView.
     */
    open class ChildViewHolder(val containerView: View) :
        com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder(containerView)

    /**
     * The library uses isGroup and isChild to send each view type to the group or the child create
     * and bind calls. VIEW_TYPE_GROUP is counted as a group even though it creates the empty
     * holder.
     */
    override fun isGroup(viewType: Int): Boolean {
        return when (viewType) {
            VIEW_TYPE_GROUP_EXPANDABLE,
            VIEW_TYPE_GROUP_CITIES,
            VIEW_TYPE_GROUP_BROWSER,
            VIEW_TYPE_GROUP_HEADER,
            VIEW_TYPE_GROUP -> true
            else -> false
        }
    }

    override fun isChild(viewType: Int): Boolean {
        return when (viewType) {
            VIEW_TYPE_ITEM,
            VIEW_TYPE_ITEM_CHECKBOX,
            VIEW_TYPE_ITEM_CALENDAR,
            VIEW_TYPE_ITEM_LOCATION,
            VIEW_TYPE_ITEM_NO_RESULTS,
            VIEW_TYPE_ITEM_URL -> true
            else -> false
        }
    }

    /**
     * Stickiness depends on the kind of position the library reports for a flat index, not on the
     * group's GroupType.
     */
    override fun isStickyHeader(flatPosition: Int): Boolean =
        2 == expandableList.getUnflattenedPosition(flatPosition).type

    /**
     * The id comes from the packed group and child indices, so it follows a row's place in the
     * hierarchy rather than its content. This is the id that setHasStableIds(true) relies on.
     */
    override fun getItemId(flatPosition: Int): Long = expandableList.getUnflattenedPosition(flatPosition).packedPosition

    /**
     * Runs after the superclass constructor has stored the groups. Stable ids must be switched on
     * here, before attachment, because RecyclerView rejects that change once observers exist.
     */
    init {
        initItems()
        setHasStableIds(true)
    }

    /**
     * Registers FilterItemsInitializer as the only expand and collapse listener; calling this
     * again replaces it.
     */
    fun initItems() = setOnGroupExpandCollapseListener(FilterItemsInitializer())
}
