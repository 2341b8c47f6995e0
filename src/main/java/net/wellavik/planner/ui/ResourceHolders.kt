/*
 * Gathers resource ids from R under short names so that shared views and dialogs read them from
 * one place. StyleableResources holds each custom view's attribute array together with its
 * indices, and ViewAttrs does the same for the bottom sheet header. The other objects group
 * colour, string, dimension, drawable, style and font ids. Every entry only forwards an R value,
 * so the names here can differ from the resource names they point to.
 */
package net.wellavik.planner.ui

/**
 * Named handles on the shared views' resources in R (res/values/planner_ui.xml and the design
 * system's styles and icons they reuse).
 */
object StyleableResources {
    /**
     * The array is what obtainStyledAttributes takes. The entries below it are indices into the
     * returned TypedArray and are valid only for an array obtained with this one.
     */
    val SimpleImageTextView = R.styleable.SimpleImageTextView
    /**
     * The android_ prefix means this is the framework's own android:textColor reused in this
     * styleable, not a new attribute.
     */
    val SimpleImageTextView_textColor = R.styleable.SimpleImageTextView_android_textColor
    val SimpleImageTextView_letterSpacing = R.styleable.SimpleImageTextView_android_letterSpacing
    val SimpleImageTextView_tintColor = R.styleable.SimpleImageTextView_tintColor
    val SimpleImageTextView_drawable = R.styleable.SimpleImageTextView_drawable
    val SimpleImageTextView_actionDrawable = R.styleable.SimpleImageTextView_actionDrawable
    val SimpleImageTextView_text = R.styleable.SimpleImageTextView_text
    val SimpleImageTextView_textSize = R.styleable.SimpleImageTextView_textSize
    val SimpleImageTextView_textAllCaps = R.styleable.SimpleImageTextView_textAllCaps
    val SimpleImageTextView_drawableWidth = R.styleable.SimpleImageTextView_drawableWidth
    val SimpleImageTextView_drawableHeight = R.styleable.SimpleImageTextView_drawableHeight
    val SimpleImageTextView_drawableMargin = R.styleable.SimpleImageTextView_drawableMargin
    val SimpleImageTextView_textBackgroundColor = R.styleable.SimpleImageTextView_textBackgroundColor

    /**
     * Each group pairs one view's array with its indices. Using an index from one group on another
     * group's TypedArray reads the wrong slot.
     */
    val AvatarView = R.styleable.AvatarView
    val AvatarView_letter = R.styleable.AvatarView_letter
    val AvatarView_color = R.styleable.AvatarView_color
    val AvatarView_image = R.styleable.AvatarView_image
    val AvatarView_icon = R.styleable.AvatarView_icon

    val BasicInfoView = R.styleable.BasicInfoView
    val BasicInfoView_title = R.styleable.BasicInfoView_title
    val BasicInfoView_subtitle = R.styleable.BasicInfoView_subtitle
    val BasicInfoView_drawable = R.styleable.BasicInfoView_drawable
    val BasicInfoView_buttonTitle = R.styleable.BasicInfoView_buttonTitle

    val FormInputView = R.styleable.FormInputView
    val FormInputView_enableLine = R.styleable.FormInputView_enableLine
    val FormInputView_enableTopLabel = R.styleable.FormInputView_enableTopLabel
    val FormInputView_enableBottomLabel = R.styleable.FormInputView_enableBottomLabel
    val FormInputView_enableInput = R.styleable.FormInputView_enableInput
    val FormInputView_text = R.styleable.FormInputView_text
    val FormInputView_placeHolder = R.styleable.FormInputView_placeHolder
    val FormInputView_topLabel = R.styleable.FormInputView_topLabel
    val FormInputView_bottomLabel = R.styleable.FormInputView_bottomLabel
    val FormInputView_error = R.styleable.FormInputView_error
    /**
     * inputType, imeOptions, autofillHints, maxLength and the two focus targets are framework
     * attributes, read from the same array as the custom ones.
     */
    val FormInputView_inputType = R.styleable.FormInputView_android_inputType
    val FormInputView_passwordToggleEnabled = R.styleable.FormInputView_passwordToggleEnabled
    val FormInputView_rightIcon = R.styleable.FormInputView_rightIcon
    val FormInputView_imeOptions = R.styleable.FormInputView_android_imeOptions
    val FormInputView_autofillHints = R.styleable.FormInputView_android_autofillHints
    val FormInputView_maxLength = R.styleable.FormInputView_android_maxLength
    val FormInputView_nextFocusDown = R.styleable.FormInputView_android_nextFocusDown
    val FormInputView_nextFocusForward = R.styleable.FormInputView_android_nextFocusForward

    val FormLabelView = R.styleable.FormLabelView
    val FormLabelView_text = R.styleable.FormLabelView_text
    val FormLabelView_placeHolder = R.styleable.FormLabelView_placeHolder
    val FormLabelView_lineVisible = R.styleable.FormLabelView_lineVisible

    val FormSwitcherView = R.styleable.FormSwitcherView
    val FormSwitcherView_text = R.styleable.FormSwitcherView_text
    val FormSwitcherView_hasSeparator = R.styleable.FormSwitcherView_hasSeparator
    val FormSwitcherView_checked = R.styleable.FormSwitcherView_checked

    val FieldHorizontalView = R.styleable.FieldHorizontalView
    val FieldHorizontalView_title = R.styleable.FieldHorizontalView_title
    val FieldHorizontalView_subtitle = R.styleable.FieldHorizontalView_subtitle

    val ReviewSummaryView = R.styleable.ReviewSummaryView
    val ReviewSummaryView_title = R.styleable.ReviewSummaryView_title
    val ReviewSummaryView_subtitle = R.styleable.ReviewSummaryView_subtitle
    val ReviewSummaryView_rating = R.styleable.ReviewSummaryView_rating
    val ReviewSummaryView_count = R.styleable.ReviewSummaryView_count
    val ReviewSummaryView_ratingModifiable = R.styleable.ReviewSummaryView_ratingModifiable
}

/**
 * Kept apart from StyleableResources but built the same way: the array first, then its indices.
 */
object ViewAttrs {
    val BottomSheetHeaderView = R.styleable.BottomSheetHeaderView
    val BottomSheetHeaderView_title = R.styleable.BottomSheetHeaderView_title
    val BottomSheetHeaderView_startActionText = R.styleable.BottomSheetHeaderView_startActionText
    val BottomSheetHeaderView_startActionBold = R.styleable.BottomSheetHeaderView_startActionBold
    val BottomSheetHeaderView_startActionEnabled = R.styleable.BottomSheetHeaderView_startActionEnabled
    val BottomSheetHeaderView_endActionText = R.styleable.BottomSheetHeaderView_endActionText
    val BottomSheetHeaderView_endActionBold = R.styleable.BottomSheetHeaderView_endActionBold
    val BottomSheetHeaderView_endActionEnabled = R.styleable.BottomSheetHeaderView_endActionEnabled
    val BottomSheetHeaderView_showBackArrow = R.styleable.BottomSheetHeaderView_showBackArrow
}

/**
 * Several names share one colour. text_default, textUnread, textColor and textPrimary all give
 * ui_text_primary, defaultAvatarBackground and neutral give ui_neutral, and grayColor and hint
 * give ui_hint. Changing one of these resources therefore changes every name mapped to it.
 */
object ColorIds {
    val snackbarBackground = R.color.ui_snackbar_background
    val snackbarText = R.color.ui_snackbar_text
    val text_default = R.color.ui_text_primary
    val defaultAvatarBackground = R.color.ui_neutral
    val neutral = R.color.ui_neutral
    val textRead = R.color.ui_text_secondary
    val textUnread = R.color.ui_text_primary
    val badgeUnread = R.color.ui_badge_unread
    val textColor = R.color.ui_text_primary
    val grayColor = R.color.ui_hint
    val errorColor = R.color.ui_error
    val hint = R.color.ui_hint
    val textPrimary = R.color.ui_text_primary
}

/**
 * These are string ids only. The text is resolved by whoever calls getString, so it follows the
 * device locale.
 */
object StringIds {
    val selectorAddNewItem = R.string.ui_selector_add_new_item
    val selectorFormTitle = R.string.ui_selector_form_title
    val selectorFormHint = R.string.ui_selector_form_hint
    val basicInputFormError = R.string.ui_basic_input_form_error
    val navigationContentDescription = R.string.ui_navigation_back
    val selected = R.string.ui_selected
    val notSelected = R.string.ui_not_selected
}

/**
 * Dimension ids, which the caller turns into pixels, for example with getDimensionPixelSize.
 */
object DimenRes {
    val appBarHeight = R.dimen.ui_app_bar_height
    val titleLineHeight = R.dimen.ui_title_line_height
    val image_text_icon_size = R.dimen.ui_image_text_icon_size
    val image_text_icon_margin = R.dimen.ui_image_text_icon_margin
    val image_text_size = R.dimen.ui_image_text_size
    val text_background_padding = R.dimen.ui_text_background_padding
}

object IconResources {
    /**
     * navigationIcon and navigationVectorIcon point to the same drawable, ds_ic_close, so either
     * name draws it.
     */
    val navigationIcon = R.drawable.ds_ic_close
    val navigationVectorIcon = R.drawable.ds_ic_close
    val passwordHiddenIcon = R.drawable.ds_ic_password_masked
    val passwordShownIcon = R.drawable.ds_ic_password_visible
    val avatarPlaceholder = R.drawable.ui_ic_avatar_placeholder
    val checkedIcon = R.drawable.ds_checkbox_checked_primary_square
    val uncheckedIcon = R.drawable.ds_checkbox_unchecked_square
}

/**
 * Style ids for dialogs. defaultWindowAnimation comes from android.R, the framework's resources,
 * rather than from this module's R.
 */
object DialogResources {
    val fullScreenDialogTheme = R.style.LibraryDesignsystem_FullScreenDialog
    val dialogWindowAnimation = R.style.LibraryDesignsystem_DialogAnimation
    val defaultWindowAnimation = android.R.style.Animation_Dialog
    val STYLE_BOTTOM_SHEET = R.style.LibraryDesignsystem_BSD_Style_Dropdown
    /**
     * STYLE_SELECTOR is the Material Components library's own light dialog theme, reached through
     * the merged R.
     */
    val STYLE_SELECTOR = R.style.Theme_MaterialComponents_Light_Dialog
}

object FontResources {
    /**
     * A font resource id. It must be resolved to a Typeface before a text view can use it.
     */
    val inputFont = R.font.avenir_lt_std_book
}

/**
 * Unlike the other holders, these are compile-time literals rather than R lookups. HEADER and ITEM
 * must stay different for any code that tells the two kinds apart by this number.
 */
object ItemViewTypes {
    const val HEADER = 0
    const val ITEM = 1
}
