/*
 * Defines a card-style banner view that shows a title, a message with an optional tappable suffix,
 * up to two action texts, a close button, an icon and a coloured top strip. Each private
 * property's setter pushes its value straight into the inflated binding, so assigning a property
 * is how the UI is updated. XML attributes are read once in init, and code uses configure, which
 * assigns every property in a fixed order. The banner state picks the strip colour and icon and
 * switches between two ConstraintSet layouts for the icon.
 */
package net.wellavik.libraries.lib_design_system.views.gpbanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.lib_design_system.R
import net.wellavik.libraries.lib_design_system.classes.ImageSource
import net.wellavik.libraries.lib_design_system.databinding.GPBannerBinding
import net.wellavik.libraries.lib_design_system.extension.dpToPx
import net.wellavik.libraries.lib_design_system.extension.hide
import net.wellavik.libraries.lib_design_system.extension.loadImage
import net.wellavik.libraries.lib_design_system.extension.setBoldTypeface
import net.wellavik.libraries.lib_design_system.extension.setClickableActionText
import net.wellavik.libraries.lib_design_system.extension.setDrawable
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone
import net.wellavik.libraries.lib_design_system.extension.toggleUnderline
import net.wellavik.libraries.lib_design_system.views.gpbanner.model.BannerState

class GPBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout to the card, so all child views
     * below are reached through this binding.
     */
    private val viewBinding = GPBannerBinding.inflate(LayoutInflater.from(context), this)

    private var title: String? = ""
        set(value) {
            field = value
            viewBinding.title.text = value
            // Hides the title when it is null or empty, so a banner without a title takes no space
            // for it.
            viewBinding.title.setVisibleOrGone(!field.isNullOrEmpty())
        }

    private var message: String = ""
        set(value) {
            field = value
            viewBinding.message.text = value
        }

    /**
     * The setter appends two spaces and the suffix to message, then makes only the suffix
     * clickable. For example, message "Payment failed" with suffix "Retry" shows "Payment failed
     * Retry". The message must already be set, and a null suffix leaves the message unchanged.
     */
    var messageActionSuffix: String? = null
        set(value) {
            field = value
            value?.let { suffix ->
                message += " "
                message += " "
                message += suffix
                viewBinding.message.setClickableActionText(fullText = message, actionText = suffix) {
                    // Reads onActionClicked when the tap happens, not when the suffix is set, so a
                    // handler assigned later is still called.
                    onActionClicked?.invoke()
                }
            }
        }

    /**
     * Plain field with no setter; it only takes effect when bannerType is next assigned.
     */
    private var showIcon = true

    private var actionBold: Boolean = false
        set(value) {
            field = value
            // Passing null as the first argument, presumably the typeface, with the flag set to
            // false or true.
            viewBinding.action.setBoldTypeface(null, value)
        }

    private var actionTitle: String = ""
        set(value) {
            field = value
            viewBinding.action.text = value
            // The action row is hidden whenever the title is empty, which is the default.
            viewBinding.action.setVisibleOrGone(value.isNotEmpty())
        }

    private var actionUnderlined: Boolean = false
        set(value) {
            field = value
            viewBinding.action.toggleUnderline(value)
        }

    private var secondaryActionTitle: String = ""
        set(value) {
            field = value
            viewBinding.secondaryAction.text = value
            viewBinding.secondaryAction.setVisibleOrGone(value.isNotEmpty())
        }

    var onCloseClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // A listener is installed even when value is null; tapping then does nothing.
            viewBinding.close.setSafeClickListener {
                value?.invoke()
            }
        }


    var onActionClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.action.setSafeClickListener {
                value?.invoke()
            }
        }



    var onSecondaryActionClicked: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.secondaryAction.setSafeClickListener {
                value?.invoke()
            }
        }

    init {
        // Attributes are read only when the view is inflated from XML; a view built in code keeps
        // the property initial values until configure is called.
        attrs?.let {
            val typed = context.obtainStyledAttributes(it, R.styleable.GPBanner, defStyleAttr, 0)

            val defaultBannerState = BannerState.HiddenBannerState

            // Read values
            title = typed.getString(R.styleable.GPBanner_title)
            message = typed.getString(R.styleable.GPBanner_message) ?: ""
            // This must come after the message line because the suffix setter appends to whatever
            // message holds at that moment.
            messageActionSuffix = typed.getString(R.styleable.GPBanner_messageActionSuffix)
            actionTitle = typed.getString(R.styleable.GPBanner_actionTitle) ?: ""
            secondaryActionTitle = typed.getString(R.styleable.GPBanner_secondaryActionTitle) ?: ""
            showClose = typed.getBoolean(R.styleable.GPBanner_showClose, true)
            showIcon = typed.getBoolean(R.styleable.GPBanner_showIcon, true)

            val iconDrawable = typed.getDrawable(R.styleable.GPBanner_icon)
            val iconUrl = typed.getString(R.styleable.GPBanner_iconUrl)
            // When both are given, the URL wins over the drawable; with neither, the icon is
            // hidden.
            icon = when {
                iconUrl != null -> ImageSource.UrlSource(iconUrl)
                iconDrawable != null -> ImageSource.DrawableSource(iconDrawable)
                else -> null
            }


            // -1 is passed to create when an attribute is absent; when create returns null, the
            // hidden state is used.
            val safeAlertId = typed.getInt(R.styleable.GPBanner_alertType, -1)
            val safeVariantId = typed.getInt(R.styleable.GPBanner_variant, -1)

            bannerType = BannerState.create(
                safeVariantId,
                safeAlertId
            ) ?: defaultBannerState

            typed.recycle()
        }
    }

    private var bannerType: BannerState = BannerState.HiddenBannerState
        set(value) {
            field = value

            // Only a visible state shows the top strip; every other state hides it and uses the
            // compact icon layout.
            val isVisible = value is BannerState.VisibleBannerState
            viewBinding.topView.setVisibleOrGone(isVisible)

            if (isVisible) {
                (value as BannerState.VisibleBannerState).alertType.let { type ->
                    viewBinding.topView.setBackgroundColor(ContextCompat.getColor(context, type.color))
                    // Replaces whatever icon the icon property set with the alert type's resource.
                    viewBinding.icon.setImageResource(type.icon)
                }
                viewBinding.icon.layoutParams.width = dpToPx(24)
                viewBinding.icon.layoutParams.height = dpToPx(24)
                // Uses the current showIcon, so showIcon has to be assigned before bannerType, as
                // configure does.
                viewBinding.icon.setVisibleOrGone(showIcon)
                applyPaddedIconLayout()
            } else {
                applyCompactIconLayout()
            }
        }

    private var icon: ImageSource? = null
        set(value) {
            field = value
            when (value) {
                is ImageSource.DrawableSource -> viewBinding.icon.setDrawable(value.drawable)
                is ImageSource.UrlSource -> {
                    // An empty URL hides the icon instead of trying to load it.
                    value.url.takeIf { it.isNotEmpty() }?.let { url ->
                        viewBinding.icon.loadImage(url = url)
                    } ?: viewBinding.icon.hide()
                }

                else -> viewBinding.icon.hide()
            }
        }

    private var showClose: Boolean = true
        set(value) {
            field = value
            viewBinding.close.setVisibleOrGone(value)
        }

    /**
     * Every argument has a value, so each call resets all properties, and omitted ones go back to
     * the defaults shown. The order of assignments matters: message before messageActionSuffix,
     * because the suffix is appended to it, and icon and showIcon before bannerType, because the
     * visible state overwrites the icon image and reads showIcon.
     */
    fun configure(
        title: String? = null,
        message: String,
        messageActionSuffix: String? = null,
        icon: ImageSource? = null,
        actionTitle: String = "",
        actionBold: Boolean = false,
        actionUnderlined: Boolean = false,
        secondaryActionTitle: String = "",
        showClose: Boolean = true,
        showIcon: Boolean = true,
        bannerType: BannerState = BannerState.HiddenBannerState,
        onCloseClicked: (() -> Unit)? = null,
        onActionClicked: (() -> Unit)? = null,
        onSecondaryActionClicked: (() -> Unit)? = null,
    ) {
        this.title = title
        this.message = message
        this.messageActionSuffix = messageActionSuffix
        this.icon = icon
        this.actionTitle = actionTitle
        this.actionBold = actionBold
        this.actionUnderlined = actionUnderlined
        this.secondaryActionTitle = secondaryActionTitle
        this.showClose = showClose
        this.showIcon = showIcon
        this.bannerType = bannerType
        this.onCloseClicked = onCloseClicked
        this.onActionClicked = onActionClicked
        this.onSecondaryActionClicked = onSecondaryActionClicked
    }

    fun applyCompactIconLayout() {
        // The cast requires the icon's direct parent to be a ConstraintLayout. Cloning keeps that
        // layout's other constraints, so only the icon's edges change.
        val root = viewBinding.icon.parent as ConstraintLayout
        val set = ConstraintSet().apply { clone(root) }

        set.connect(
            viewBinding.icon.id,
            ConstraintSet.TOP,
            viewBinding.topView.id,
            ConstraintSet.BOTTOM
        )
        set.connect(
            viewBinding.icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
        )
        // With both top and bottom constrained and no margin, ConstraintLayout centres the icon
        // vertically between the top strip and the bottom of the parent.
        set.connect(
            viewBinding.icon.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )

        set.applyTo(root)
    }

    fun applyPaddedIconLayout() {
        val root = viewBinding.icon.parent as ConstraintLayout
        val set = ConstraintSet().apply { clone(root) }

        // A 12dp gap below the top strip sets the icon's distance from the strip.
        set.connect(
            viewBinding.icon.id,
            ConstraintSet.TOP,
            viewBinding.topView.id,
            ConstraintSet.BOTTOM,
            dpToPx(12)
        )
        // Dropping the bottom constraint stops the vertical centring, so the icon stays pinned
        // 12dp under the strip.
        set.clear(viewBinding.icon.id, ConstraintSet.BOTTOM)
        set.connect(
            viewBinding.icon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
        )

        set.applyTo(root)
    }


}
