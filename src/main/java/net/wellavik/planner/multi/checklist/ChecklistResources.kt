/*
 * Gathers the integer ids that R assigns to the checklist's strings, view ids, layouts, colours,
 * drawables, dimensions and styleable attributes into one object per resource kind, so other code
 * reads ChecklistStrings.checklist_title instead of R.string.checklist_title. Each holder is a
 * Kotlin object, so its fields are read from R once, on first use, and then hold the same Int as
 * R. The values are ids, not the resources themselves: text, colours and sizes must still be
 * resolved against a Context or Resources before use.
 */
package net.wellavik.planner.multi.checklist

/*
 * Named handles on the checklist's resources in R (res/values/checklist.xml, the checklist layouts,
 * menus and drawables).
 */

object ChecklistStrings {
    /**
     * String ids: pass them to getString or setText(Int), and supply any format arguments at that
     * call.
     */
    val checklist_title = R.string.checklist_title
    val checklist_toolbar_action = R.string.checklist_toolbar_action
    val checklist_home_tab_todo = R.string.checklist_home_tab_todo
    val checklist_home_tab_done = R.string.checklist_home_tab_done
    val checklist_home_tab_all = R.string.checklist_home_tab_all
    val checklist_task_type_selector_title = R.string.checklist_task_type_selector_title
    val task_type_selector_title = R.string.task_type_selector_title
    val task_status_done = R.string.task_status_done
    val task_status_pending = R.string.task_status_pending
    val checklist_filter_task_by = R.string.checklist_filter_task_by
    val filter_label_suffix = R.string.filter_label_suffix
    val filter_label_double_tap_hint = R.string.filter_label_double_tap_hint
    val header_tasks_progress = R.string.header_tasks_progress
    val checklist_task_created = R.string.checklist_task_created
    val checklist_task_deleted = R.string.checklist_task_deleted
    val checklist_undo = R.string.checklist_undo
    val checklist_error_change_status = R.string.checklist_error_change_status
    val checklist_error_delete_task = R.string.checklist_error_delete_task
    val checklist_error_item_not_found = R.string.checklist_error_item_not_found
    val postponement_banner_icon_description = R.string.postponement_banner_icon_description
    val locale_language = R.string.locale_language
    val locale_country = R.string.locale_country
    val collapsedCategoryHint = R.string.collapsedCategoryHint
    val expandedCategoryHint = R.string.expandedCategoryHint
    val track_checklist_home_create_task = R.string.track_checklist_home_create_task
    val track_checklist_home_task_detail = R.string.track_checklist_home_task_detail
    val track_checklist_home_item_completed = R.string.track_checklist_home_item_completed
    val track_checklist_home_item_completed_swipe = R.string.track_checklist_home_item_completed_swipe
    val track_checklist_home_item_deleted = R.string.track_checklist_home_item_deleted
    val track_checklist_home_undo_deleted = R.string.track_checklist_home_undo_deleted
    val track_checklist_home_tab_todo = R.string.track_checklist_home_tab_todo
    val track_checklist_home_tab_done = R.string.track_checklist_home_tab_done
    val track_checklist_home_tab_all = R.string.track_checklist_home_tab_all
}

/**
 * Ids of views inside the inflated layouts, for findViewById. A lookup searches only the tree it
 * is called on, so one id may name different views in different layouts.
 */
object ChecklistViewIds {
    val action_add_task = R.id.action_add_task
    val action_search = R.id.action_search
    val banner_view = R.id.banner_view
    val budgetTitle = R.id.budgetTitle
    val categoryTitle = R.id.categoryTitle
    val check = R.id.check
    val filter_bar = R.id.filter_bar
    val filter_label = R.id.filter_label
    val front_view = R.id.front_view
    val header_progress = R.id.header_progress
    val header_summary = R.id.header_summary
    val left_view = R.id.left_view
    val postponement_banner = R.id.postponement_banner
    val primary_layout = R.id.primary_layout
    val rear_left_view = R.id.rear_left_view
    val rear_right_view = R.id.rear_right_view
    val reset_view = R.id.reset_view
    val right_view = R.id.right_view
    val secondary_layout = R.id.secondary_layout
    val task_category = R.id.task_category
    val task_category_compact = R.id.task_category_compact
    val task_date = R.id.task_date
    val task_essential = R.id.task_essential
    val task_postponed = R.id.task_postponed
    val task_title = R.id.task_title
    val section_title = R.id.section_title
    val section_subtitle = R.id.section_subtitle
    val section_toast = R.id.section_toast
}

/** The layouts of the list rows (a row's view type is its layout). */
object ChecklistViewTypes {
    /**
     * filter_bar here is the layout checklist_filter_bar, a different Int from
     * ChecklistViewIds.filter_bar, which is a view id; used in place of each other they match no
     * layout or no view. Every value is a distinct layout id, so two row types never share a
     * number and each type can be inflated as it is.
     */
    val checklist_header = R.layout.checklist_header
    val filter_bar = R.layout.checklist_filter_bar
    val parent_section = R.layout.checklist_parent_section
    val postponement_banner = R.layout.postponement_banner
    val section = R.layout.checklist_section
    val empty_section = R.layout.checklist_section_empty
    val item_task_default = R.layout.checklist_item_task_default
    val item_task_simple = R.layout.checklist_item_task_simple
    val item_banner_generic = R.layout.checklist_item_banner_generic
    val item_banner_website = R.layout.checklist_banner_website
    val item_banner_accommodation = R.layout.checklist_item_banner_accommodation
    val categoryItemLayout = R.layout.expense_category_item
    val parentItemLayout = R.layout.expense_parent_item
    val childItemLayout = R.layout.expense_child_item
}

object ChecklistColors {
    /**
     * Colour resource ids: resolve them first, for instance with ContextCompat.getColor, because
     * setTextColor and applyTextStyle take a colour value.
     */
    val default_background = R.color.checklist_default_background
    val highlight = R.color.checklist_highlight
    val notifications_red = R.color.checklist_notifications_red
    val progress_tint = R.color.checklist_progress_tint
    val title = R.color.checklist_title
}

/** Colours of the messages the checklist posts. */
object ChecklistIds {
    /**
     * Like ChecklistColors, these are R.color ids to resolve against a Context, not colour values.
     */
    val color_error = R.color.color_error
    val color_on_event = R.color.color_on_event
    val color_refresh = R.color.color_refresh
    val color_snackbar_action = R.color.color_snackbar_action
    val color_success = R.color.color_success
}

object ChecklistValues {
    /**
     * Drawable ids kept under names that differ from their resources: ic_fab_add is
     * checklist_ic_add and ic_task_event is checklist_ic_task.
     */
    val ic_fab_add = R.drawable.checklist_ic_add
    val ic_task_event = R.drawable.checklist_ic_task
}

object ChecklistDimens {
    /**
     * Dimension ids. Resources.getDimension turns them into pixels as a Float, the type
     * Snackbar.setBottomMargin takes.
     */
    val snackbar_bottom_offset = R.dimen.snackbar_bottom_offset
    val snackbar_extra_offset = R.dimen.snackbar_extra_offset
}

object ChecklistStyleables {
    /**
     * VendorInfoView is the attribute array given to obtainStyledAttributes. The other two are
     * indices into the TypedArray it returns and mean something only for that array.
     */
    val VendorInfoView = R.styleable.VendorInfoView
    val VendorInfoView_enableRating = R.styleable.VendorInfoView_enableRating
    val VendorInfoView_hasCardRadius = R.styleable.VendorInfoView_hasCardRadius
}
