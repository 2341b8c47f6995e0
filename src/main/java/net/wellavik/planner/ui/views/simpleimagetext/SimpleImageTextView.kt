/*
 * Lays out an optional icon, a text inside a card and an optional action icon, with each styling
 * property forwarding its value to the matching child view. The init block first applies XML
 * attributes through those same setters, then moves the view's own vertical padding inside: the
 * top and bottom padding captured at construction become the card's content padding and the icon's
 * margins, and the view itself keeps none.
 */
package net.wellavik.planner.ui.views.simpleimagetext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setHtmlWithLinks
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.DimenRes
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.SimpleImageTextBinding

class SimpleImageTextView @JvmOverloads constructor(
  context: Context,
  val attrs: AttributeSet? = null,
  val defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val binding: SimpleImageTextBinding =
    SimpleImageTextBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Captured before init runs, so these hold the padding the superclass constructor read from XML,
   * before init resets the view's own top and bottom to zero.
   */
  private val initialPaddingTop: Int = paddingTop
  private val initialPaddingBottom: Int = paddingBottom

  fun setLinkableText(value: String, onUrlClick: (String) -> Unit) {
    // Text is rendered as HTML; clicked links with a null URL are dropped and the rest go to
    // onUrlClick.
    binding.tvImageTextTitle.setHtmlWithLinks(value) { it?.let(onUrlClick) }
  }

  fun ImageView.applyTint(color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
  }

  var text: String? = null
    set(value) {
      field = value
      binding.tvImageTextTitle.text = value
    }

  var textColor: Int = context.getColorCompat(ColorIds.text_default)
    set(value) {
      field = value
      binding.tvImageTextTitle.setTextColor(textColor)
    }

  var textBackgroundColor: Int = context.getColorCompat(android.R.color.transparent)
    set(value) {

      fun Context.paddingValueForBackgroundColor(): Float? {
        val transparentColor = context.getColorCompat(android.R.color.transparent)
        // Compares exact color ints, so any other value, including a partly transparent one, gets
        // the padding dimension.
        return if (value == transparentColor) {
          null
        } else {
          resources.getDimension(DimenRes.text_background_padding)
        }
      }

      field = value

      // The dimension is truncated to whole pixels, e.g. 12.6 becomes 12; only start and end
      // change, while top and bottom keep the card's current padding.
      val padding = (context.paddingValueForBackgroundColor()?.toInt() ?: 0)
      binding.cvImageText.setContentPadding(
        padding,
        binding.cvImageText.paddingTop,
        padding,
        binding.cvImageText.paddingBottom,
      )

      binding.cvImageText.setCardBackgroundColor(textBackgroundColor)
    }

  @Suppress("MemberVisibilityCanBePrivate")
  var tintColor: Int = context.getColorCompat(ColorIds.text_default)
    set(value) {
      field = value
      binding.ivImageTextIcon.applyTint(field)
    }

  var textSize: Float = 0F
    set(value) {
      field = value
      // TextView.textSize takes scaled pixels; this field does not track sizes set through
      // setTextSizeWithUnit or the XML attribute.
      binding.tvImageTextTitle.textSize = textSize
    }

  fun setTextSizeWithUnit(unit: Int, size: Float) {
    binding.tvImageTextTitle.setTextSize(unit, size)
  }

  var letterSpacing: Float = 0F
    set(value) {
      field = value
      binding.tvImageTextTitle.letterSpacing = letterSpacing
    }

  /**
   * No backing field: the getter reads the image view, and the icon is hidden whenever the
   * drawable is null.
   */
  var drawable: Drawable?
    get() = binding.ivImageTextIcon.drawable
    set(value) {
      binding.ivImageTextIcon.setImageDrawable(value)
      binding.ivImageTextIcon.setVisible(value != null)
    }

  var actionDrawable: Drawable?
    get() = binding.ivImageTextAction.drawable
    set(value) {
      binding.ivImageTextAction.setImageDrawable(value)
      binding.ivImageTextAction.setVisible(value != null)
    }

  val actionView: View get() = binding.ivImageTextAction

  var drawableWidth: Float = resources.getDimension(DimenRes.image_text_icon_size)
    set(value) {
      field = value
      // The pixel value is truncated to Int and written back to the icon's existing layout params
      // so the new size is requested.
      binding.ivImageTextIcon.layoutParams = binding.ivImageTextIcon.layoutParams?.also { it.width = field.toInt() }
    }

  var drawableHeight: Float = resources.getDimension(DimenRes.image_text_icon_size)
    set(value) {
      field = value
      binding.ivImageTextIcon.layoutParams = binding.ivImageTextIcon.layoutParams?.also { it.height = field.toInt() }
    }

  var drawableMargin: Float = resources.getDimension(DimenRes.image_text_icon_margin)
    set(value) {
      field = value
      binding.cvImageText.apply {
        // Applied as the card's start margin, which only takes effect when the card has
        // margin-capable layout params.
        this.layoutParams = (this.layoutParams as? ViewGroup.MarginLayoutParams)
          ?.also { it.marginStart = drawableMargin.toInt() }
      }
    }

  init {
    attrs?.let {
      val ta = context.obtainStyledAttributes(it, StyleableResources.SimpleImageTextView, defStyleAttr, 0)
      textColor = ta.getColor(StyleableResources.SimpleImageTextView_textColor, textColor)
      letterSpacing = ta.getFloat(StyleableResources.SimpleImageTextView_letterSpacing, letterSpacing)
      // Tint is applied only when the attribute is set, so otherwise the icon keeps any tint from
      // the layout; the initial tintColor value is never pushed to the view by itself.
      if (ta.hasValue(StyleableResources.SimpleImageTextView_tintColor)) {
        tintColor = ta.getColor(StyleableResources.SimpleImageTextView_tintColor, tintColor)
      }
      drawable = ta.getDrawable(StyleableResources.SimpleImageTextView_drawable)
      actionDrawable = ta.getDrawable(StyleableResources.SimpleImageTextView_actionDrawable)
      text = ta.getString(StyleableResources.SimpleImageTextView_text)
      // Size is read in raw pixels with the image_text_size dimension as fallback, bypassing the
      // textSize property.
      binding.tvImageTextTitle.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        ta.getDimension(StyleableResources.SimpleImageTextView_textSize, resources.getDimension(DimenRes.image_text_size)),
      )
      binding.tvImageTextTitle.isAllCaps = ta.getBoolean(StyleableResources.SimpleImageTextView_textAllCaps, false)
      // Width, height, margin and background are set only when present, so their defaults never
      // run the setters.
      if (ta.hasValue(StyleableResources.SimpleImageTextView_drawableWidth)) {
        drawableWidth = ta.getDimension(StyleableResources.SimpleImageTextView_drawableWidth, drawableWidth)
      }
      if (ta.hasValue(StyleableResources.SimpleImageTextView_drawableHeight)) {
        drawableHeight = ta.getDimension(StyleableResources.SimpleImageTextView_drawableHeight, drawableWidth)
      }
      if (ta.hasValue(StyleableResources.SimpleImageTextView_drawableMargin)) {
        drawableMargin = ta.getDimension(StyleableResources.SimpleImageTextView_drawableMargin, drawableMargin)
      }
      if (ta.hasValue(StyleableResources.SimpleImageTextView_textBackgroundColor)) {
        textBackgroundColor = ta.getColor(StyleableResources.SimpleImageTextView_textBackgroundColor, textBackgroundColor)
      }

      ta.recycle()
    }

    //Control padding manually
    setPadding(paddingLeft, 0, paddingRight, 0)
    // Horizontal content padding is kept from the card, while its top and bottom take the captured
    // view padding, pairing with the view's own padding zeroed just above.
    binding.cvImageText.setContentPadding(
      binding.cvImageText.paddingLeft,
      initialPaddingTop,
      binding.cvImageText.paddingRight,
      initialPaddingBottom,
    )

    // The icon gets the same top and bottom values as margins so it lines up with the padded text;
    // non-margin params are left as they are.
    binding.ivImageTextIcon.layoutParams = binding.ivImageTextIcon.layoutParams.apply {
      (this as? ViewGroup.MarginLayoutParams)?.apply {
        topMargin = initialPaddingTop
        bottomMargin = initialPaddingBottom
      }
    }
  }
}
