/*
 * Gathers the guest list's resource ids as fields of small objects, so code refers to them by
 * these names rather than through R. Each val is an Int id read from R once, when its object is
 * first used. It still has to be resolved through a Context or Resources into text, a color, a
 * size, a layout, a drawable or a plural.
 */
package net.wellavik.planner.multi.guestlist

/**
 * Named handles on the guest list's resources in R (res/values/guestlist.xml and its layouts),
 * under the names the code uses.
 */
object GuestListStrings {
    val CheckedLabel = R.string.guestlist_checked_label
    val UncheckedLabel = R.string.guestlist_unchecked_label
    val ContentDescriptionSuffix = R.string.guestlist_invitation_description_suffix
    val EVENT_LABEL = R.string.guestlist_event_label
    val IncludedLabel = R.string.guestlist_included_label
    val NotIncludedLabel = R.string.guestlist_not_included_label
    val PrepareText = R.string.guestlist_invitation_prepare_text
    val RequestLabelDescription = R.string.guestlist_request_label_description
    val SavedSuffix = R.string.guestlist_template_saved_suffix
    val SavingTemplate = R.string.guestlist_saving_template
    /**
     * The three age range labels sit side by side; rating_label further down names their heading.
     */
    val adult_age_range = R.string.guestlist_adult_age_range
    val child_age_range = R.string.guestlist_child_age_range
    val baby_age_range = R.string.guestlist_baby_age_range
    val desc_at_accessibility_label = R.string.guestlist_desc_accessibility_label
    val deselect_guest = R.string.guestlist_deselect_guest
    val select_guest = R.string.guestlist_select_guest
    /**
     * Along with the three status strings, this comes from a resource name without the guestlist_
     * prefix.
     */
    val feedbackMessageGeneric = R.string.feedback_message_generic
    val gender_label = R.string.guestlist_gender_label
    val man_gender_label = R.string.guestlist_man_gender_label
    val woman_gender_label = R.string.guestlist_woman_gender_label
    val group_label = R.string.guestlist_group_label
    val no_guest_group = R.string.guestlist_no_guest_group
    val guest_default_description = R.string.guestlist_guest_default_description
    val guest_name_prefix = R.string.guestlist_guest_name_prefix
    val hint_at_accessibility_label = R.string.guestlist_hint_accessibility_label
    val label_at_accessibility_label = R.string.guestlist_label_accessibility_label
    val option_at_accessibility_label = R.string.guestlist_option_accessibility_label
    val name_error = R.string.guestlist_name_error
    val open_guest_selector = R.string.guestlist_open_guest_selector
    val rating_label = R.string.guestlist_age_range_label
    val settingItemDescription = R.string.guestlist_setting_item_description
    val shareLinkMessage = R.string.guestlist_share_link_message
    /**
     * The three status strings pair with the status colors of the same names in GuestListColors.
     */
    val status_pending = R.string.guest_status_pending
    val status_attending = R.string.guest_status_attending
    val status_declined = R.string.guest_status_declined
    val table_available_sites = R.string.guestlist_table_available_sites
    val tab_groups = R.string.guestlist_tab_groups
    val tab_status = R.string.guestlist_tab_status
    val tab_lists = R.string.guestlist_tab_lists
    val tab_menus = R.string.guestlist_tab_menus
    val tab_tables = R.string.guestlist_tab_tables
}

/**
 * Color resource ids, not colors: each has to be resolved through a Context before use.
 */
object GuestListColors {
    val CONFIRM = R.color.guestlist_confirm
    val REJECT = R.color.guestlist_reject
    val DEFAULT = R.color.guestlist_icon_default
    val default_progress_tint = R.color.guestlist_progress_tint
    val status_pending = R.color.guestlist_status_pending
    val status_attending = R.color.guestlist_status_attending
    val status_declined = R.color.guestlist_status_declined
    val table_highlighted = R.color.guestlist_table_highlighted
    /**
     * The toast colors use shared resource names, not guestlist_ ones.
     */
    val toastBackground = R.color.toast_background
    val toastText = R.color.toast_text
}

object GuestListDimens {
    val CardSpacing = R.dimen.guestlist_card_spacing
}

/**
 * Holds a dimension id, as GuestListDimens does.
 */
object GuestlistD {
    val events_spacing = R.dimen.guestlist_events_spacing
}

object GuestListLayouts {
    val guest_information = R.layout.guest_information
}

object GuestListViewIds {
    /**
     * The field refers to R.id.placeholder.
     */
    val labelActionId = R.id.placeholder
}

object GuestlistDrawableRes {
    val ic_menu = R.drawable.guestlist_ic_menu
}

/**
 * A plurals id: its text is chosen by a quantity, for example through getQuantityString.
 */
object GuestlistPluralRes {
    val guests_count = R.plurals.guestlist_guests_count
}

/**
 * Holds layout resource ids; item_add_guest names R.layout.add_guest.
 */
object GuestlistIds {
    val add_guests = R.layout.add_guests
    val child_guest = R.layout.child_guest
    val event_detail_header = R.layout.event_detail_header
    val guest_events = R.layout.guest_events
    val guest_stats_item = R.layout.guest_stats_item
    val item_add_guest = R.layout.add_guest
    val item_add_table = R.layout.item_add_table
    val item_empty_table = R.layout.item_empty_table
    val item_guest_table = R.layout.item_guest_table
    val item_section_header = R.layout.item_section_header
    val item_section_title = R.layout.item_section_title
    val progress_item = R.layout.progress_item

    /** The events strip's row types: an event, or the "new event" row. */
    const val EVENT_VIEW_TYPE = 1
    /**
     * Differs from EVENT_VIEW_TYPE so that the two kinds of row can be told apart; unlike the
     * fields above, both are compile-time constants.
     */
    const val SECTION_VIEW_TYPE = 2
}
