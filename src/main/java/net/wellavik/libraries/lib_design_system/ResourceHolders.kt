/*
 * Gathers the module's R resource ids into Kotlin objects by kind: drawables, colors, a dimension,
 * styleable indexes, layouts, view ids, fonts and styles. Each property only copies an int from R
 * when its object is first used, so nothing is inflated or loaded here. Only LayoutIds and
 * ConstraintIds mark their properties @JvmField; Java reaches the other objects through getters on
 * their INSTANCE.
 */
package net.wellavik.libraries.lib_design_system

/**
 * Named handles on the design system's resources in R. The Java bindings read LayoutIds and
 * ConstraintIds as static fields.
 */
object CheckBoxDrawables {
    /**
     * The object holds more than checkbox drawables: alert icons, accent, primary and secondary
     * button and counter backgrounds, input backgrounds, password icons, the chip background and
     * toast icons.
     */
    val ic_alert_error = R.drawable.ic_alert_error
    val ic_alert_warning = R.drawable.ic_alert_warning
    val ic_alert_info = R.drawable.ic_alert_info
    val bg_button_accent = R.drawable.bg_button_accent
    val bg_button_primary = R.drawable.bg_button_primary
    val bg_button_secondary = R.drawable.bg_button_secondary
    val bg_counter_accent = R.drawable.bg_counter_accent
    val bg_counter_primary = R.drawable.bg_counter_primary
    val bg_counter_secondary = R.drawable.bg_counter_secondary
    /**
     * Every checkbox state has two drawables, a square one and a radio one: unchecked, hover,
     * checked in primary or secondary, disabled and error. A view needs both its shape and its
     * state to pick one.
     */
    val uncheckedSquare = R.drawable.ds_checkbox_unchecked_square
    val uncheckedRadio = R.drawable.ds_checkbox_unchecked_radio
    val hoverSquare = R.drawable.ds_checkbox_hover_square
    val hoverRadio = R.drawable.ds_checkbox_hover_radio
    val primarySquareChecked = R.drawable.ds_checkbox_checked_primary_square
    val primaryRadioChecked = R.drawable.ds_checkbox_checked_primary_radio
    val secondarySquareChecked = R.drawable.ds_checkbox_checked_secondary_square
    val secondaryRadioChecked = R.drawable.ds_checkbox_checked_secondary_radio
    val disabledSquare = R.drawable.ds_checkbox_disabled_square
    val disabledRadio = R.drawable.ds_checkbox_disabled_radio
    val errorSquare = R.drawable.ds_checkbox_error_square
    val errorRadio = R.drawable.ds_checkbox_error_radio
    /**
     * navigationIcon reuses the close icon drawable.
     */
    val navigationIcon = R.drawable.ds_ic_close
    val inputBackgroundDefault = R.drawable.ds_input_background_default
    val inputBackgroundFocused = R.drawable.ds_input_background_focused
    val inputBackgroundError = R.drawable.ds_input_background_error
    val passwordMaskedIcon = R.drawable.ds_ic_password_masked
    val passwordVisibleIcon = R.drawable.ds_ic_password_visible
    val filterChipBackground = R.drawable.ds_filter_chip_background
    val toastAccentIcon = R.drawable.ds_ic_toast_accent
    val toastAlertIcon = R.drawable.ds_ic_toast_alert
}

object ColorRes {
    /**
     * Color resource ids, grouped by the component prefix of their resource names; each pressed
     * link color sits beside its normal one.
     */
    val alert_error = R.color.alert_error
    val alert_warning = R.color.alert_warning
    val alert_info = R.color.alert_info
    val button_content_filled = R.color.button_content_filled
    val button_content_enabled = R.color.button_content_enabled
    val button_content_disabled = R.color.button_content_disabled
    val switchThumbChecked = R.color.switch_thumb_checked
    val switchThumbUnchecked = R.color.switch_thumb_unchecked
    val switchTrackChecked = R.color.switch_track_checked
    val switchTrackUnchecked = R.color.switch_track_unchecked
    val grey = R.color.grey
    /**
     * Filter chip colors: one for the selected chip, plus a separate background color and text
     * color for the unselected chip.
     */
    val selectedColor = R.color.filter_chip_selected
    val unselectedBackgroundColor = R.color.filter_chip_unselected_background
    val unselectedTextColor = R.color.filter_chip_unselected_text
    val linkNormal = R.color.link_normal
    val linkNormalPressed = R.color.link_normal_pressed
    val linkDestructive = R.color.link_destructive
    val linkDestructivePressed = R.color.link_destructive_pressed
    val toastBackground = R.color.toast_background
    val toastText = R.color.toast_text
    val toastAlertBackground = R.color.toast_alert_background
    val toggleBorder = R.color.toggle_border
    val toggleSelected = R.color.toggle_selected
}

object DimenRes {
    /**
     * The only dimension held is the button's height.
     */
    val button_height = R.dimen.button_height
}

/** Styleables of the GP views; GPBannerAttributes itself is GPEditText's. */
object GPBannerAttributes {
    /**
     * GPButton is the int array of attribute ids to give obtainStyledAttributes. Each GPButton_
     * value is that attribute's index in the TypedArray it returns, so an index is valid only with
     * a TypedArray obtained from its own array.
     */
    val GPButton = R.styleable.GPButton
    val GPButton_text = R.styleable.GPButton_text
    val GPButton_counter = R.styleable.GPButton_counter
    val GPButton_leftIcon = R.styleable.GPButton_leftIcon
    val GPButton_rightIcon = R.styleable.GPButton_rightIcon
    val GPButton_componentTheme = R.styleable.GPButton_componentTheme
    val GPButton_extensible = R.styleable.GPButton_extensible
    val GPButton_buttonMode = R.styleable.GPButton_buttonMode
    val GPButton_componentEnabled = R.styleable.GPButton_componentEnabled

    val GPBannerAttributes = R.styleable.GPEditText
    val GPBannerAttributes_gpFixedTopLabel = R.styleable.GPEditText_gpFixedTopLabel
    val GPBannerAttributes_gpText = R.styleable.GPEditText_gpText
    val GPBannerAttributes_gpPlaceholder = R.styleable.GPEditText_gpPlaceholder
    val GPBannerAttributes_gpTopLabel = R.styleable.GPEditText_gpTopLabel
    val GPBannerAttributes_gpBottomLabel = R.styleable.GPEditText_gpBottomLabel
    /**
     * The android_ entries are framework attributes (inputType, imeOptions, autofillHints) that
     * the same array carries beside the gp ones and that are read by the same kind of index.
     */
    val GPBannerAttributes_android_inputType = R.styleable.GPEditText_android_inputType
    val GPBannerAttributes_gpPasswordToggleEnabled = R.styleable.GPEditText_gpPasswordToggleEnabled
    val GPBannerAttributes_gpRightIcon = R.styleable.GPEditText_gpRightIcon
    val GPBannerAttributes_gpRightIconTint = R.styleable.GPEditText_gpRightIconTint
    val GPBannerAttributes_android_imeOptions = R.styleable.GPEditText_android_imeOptions
    val GPBannerAttributes_android_autofillHints = R.styleable.GPEditText_android_autofillHints
    val GPBannerAttributes_gpMaxLength = R.styleable.GPEditText_gpMaxLength
    val GPBannerAttributes_gpMaxLines = R.styleable.GPEditText_gpMaxLines
    val GPBannerAttributes_gpEnabled = R.styleable.GPEditText_gpEnabled
    val GPBannerAttributes_gpMultiLine = R.styleable.GPEditText_gpMultiLine
    val GPBannerAttributes_gpMinLines = R.styleable.GPEditText_gpMinLines
    val GPBannerAttributes_gpPrefix = R.styleable.GPEditText_gpPrefix

    /**
     * GPToggle and GPToggleItem are separate arrays: selectedIndex is read from a TypedArray of
     * the first, and id and text from a TypedArray of the second.
     */
    val GPToggle = R.styleable.GPToggle
    val GPToggle_selectedIndex = R.styleable.GPToggle_selectedIndex
    val GPToggleItem = R.styleable.GPToggleItem
    val GPToggleItem_id = R.styleable.GPToggleItem_id
    val GPToggleItem_android_text = R.styleable.GPToggleItem_android_text

    /**
     * FilterChipView and GPLink follow the same array-and-index pattern under shorter property
     * names.
     */
    val filterChip = R.styleable.FilterChipView
    val filterChipChecked = R.styleable.FilterChipView_checked

    val gpLink = R.styleable.GPLink
    val gpLinkStyle = R.styleable.GPLink_linkStyle
    val gpLinkIcon = R.styleable.GPLink_linkIcon
}

object LayoutIds {
    /**
     * Layout resources for inflation; each value is the same int as its R.layout entry.
     */
    @JvmField val emojiInput = R.layout.emoji_input
    @JvmField val imageOverlay = R.layout.image_overlay
    @JvmField val include = R.layout.include
    @JvmField val linearPanel = R.layout.linear_panel
    @JvmField val linearText = R.layout.linear_text
    @JvmField val relativeCard = R.layout.relative_card
}

object ConstraintIds {
    /**
     * View ids found inside the design system's layouts.
     */
    @JvmField val inputTitle = R.id.inputTitle
    @JvmField val inputContainer = R.id.inputContainer
    @JvmField val inputFrame = R.id.inputFrame
    @JvmField val inputField = R.id.inputField
    @JvmField val inputLabel = R.id.inputLabel
    @JvmField val inputCaption = R.id.inputCaption
    @JvmField val subtitleText = R.id.subtitleText
    @JvmField val topLayout = R.id.topLayout
    @JvmField val secondLayout = R.id.secondLayout
    @JvmField val containerLayout = R.id.containerLayout
    @JvmField val textTitle = R.id.textTitle
    @JvmField val overlayImage = R.id.overlayImage
    @JvmField val cardTitle = R.id.cardTitle
    @JvmField val cardSubtitle = R.id.cardSubtitle
    @JvmField val cardContent = R.id.cardContent
    @JvmField val cardDivider = R.id.cardDivider
    @JvmField val cardIcon = R.id.cardIcon
    /**
     * The two multiLine names are aliases, not new ids: multiLinePrimaryView equals inputFrame and
     * multiLineSecondaryView equals inputLabel, so a lookup by either name returns the same view.
     */
    @JvmField val multiLinePrimaryView = R.id.inputFrame
    @JvmField val multiLineSecondaryView = R.id.inputLabel
}

object FontResources {
    /**
     * inputFont and uncheckedFont point at the same font resource; checkedFont is a heavier one,
     * so checked text is drawn bolder.
     */
    val inputFont = R.font.avenir_lt_std_book
    val uncheckedFont = R.font.avenir_lt_std_book
    val checkedFont = R.font.avenir_lt_std_heavy
}

object StyleResources {
    /**
     * The theme and the window animation style for full-screen dialogs.
     */
    val fullScreenDialogTheme = R.style.LibraryDesignsystem_FullScreenDialog
    val fullScreenDialogAnimation = R.style.LibraryDesignsystem_DialogAnimation
}

object Styles {
    /**
     * GPLink's style resource.
     */
    val gpLink = R.style.GPLink
}

object RsvpEditAccessibility {
    /**
     * Holds the certificate array that requests for downloadable fonts from Google Play services
     * are checked against, whatever the object's name says.
     */
    val fontCertificates = R.array.com_google_android_gms_fonts_certs
}
