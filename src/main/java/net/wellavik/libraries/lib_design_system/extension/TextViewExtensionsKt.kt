/*
 * Styles a TextView's text. One helper makes the first occurrence of a phrase inside a longer text
 * tappable and, optionally, colored. Others switch bold on or off, underline the whole text, or
 * set the text and hide the view when it ends up empty.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import net.wellavik.libraries.lib_design_system.R

fun TextView.setClickableActionText(
    fullText: String,
    actionText: String,
    underline: Boolean = true,
    bold: Boolean = true,
    @ColorRes color: Int? = R.color.action_text,
    @StyleRes textStyle: Int? = R.style.ActionText,
    onClick: (() -> Unit)? = null,
) {
    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. Without it the
    // span is drawn but onClick never runs.
    movementMethod = LinkMovementMethod.getInstance()
    val clickManager = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick?.invoke()
            // Invalidating the widget makes it redraw, so updateDrawState is applied again after
            // the click.
            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
            if (bold) {
                textStyle?.let {
                    // fontFamily and textSize are read from the given style. A missing attribute
                    // yields -1, which takeIf turns into null, so the paint keeps its current
                    // value.
                    val typedArray = context.obtainStyledAttributes(it, R.styleable.ActionText)
                    val fontId: Int? = typedArray.getResourceId(R.styleable.ActionText_fontFamily, -1).takeIf { it != -1 }
                    fontId?.run {
                        ds.typeface = ResourcesCompat.getFont(context, this)
                    }
                    val textSize: Int? = typedArray.getDimensionPixelSize(R.styleable.ActionText_textSize, -1).takeIf { it != -1 }
                    textSize?.run {
                        ds.textSize = this.toFloat()
                    }
                    // The TypedArray is recycled once both attributes have been read.
                    typedArray.recycle()
                }
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }
    // actionText is expected to occur in fullText, and only its first occurrence gets the spans.
    // For example, "Read terms" with "terms" gives start 5 and end 10.
    val start = fullText.indexOf(actionText)
    val end = start + actionText.length
    val ss = SpannableStringBuilder(fullText)
    ss.setSpan(clickManager, start, end, ss.getSpanFlags(clickManager))
    // A null color leaves the action text in the view's normal text color.
    color?.run {
        ss.setSpan(
            ForegroundColorSpan(context.getColorSafe(this)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
    text = ss
}

/**
 * The default is the view's current typeface, so only its style switches between BOLD and NORMAL.
 */
fun TextView.setBoldTypeface(typeface: Typeface? = this.typeface, bold: Boolean = true) {
    setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
}

fun TextView.toggleUnderline(underline: Boolean) {
    // When underline is true, the if yields null, so the elvis branch wraps the text in an
    // UnderlineSpan over its full length. When it is false, the current text is assigned back
    // unchanged.
    text = (if (underline) null else text) ?: SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length(), 0) }
}

fun TextView.setTextOrHide(text: String?) {
    this.text = text
    // The check reads the stored text after assignment, so both null and "" leave the view GONE.
    setVisibleOrGone(!this.text.isNullOrEmpty())
}
