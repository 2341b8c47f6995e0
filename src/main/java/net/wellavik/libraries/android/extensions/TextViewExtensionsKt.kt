/*
 * TextView helpers for styled and animated text: a timed strikethrough, HTML with optional link
 * interception, a clickable or bold styled substring, progress indicators from the progressbutton
 * library, and colour and typeface shortcuts. Most of them build a new spannable and replace the
 * whole text, so spans set earlier are lost. The span-based helpers read font, size and colour
 * from a text appearance style through TextAppearanceAttrs each time the span is drawn.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import net.wellavik.libraries.android.spans.UrlClickSpan
import net.wellavik.libraries.lib_android.TextAppearanceAttrs

@Suppress("DEPRECATION")
fun TextView.strikeOutOverTime(
    strikeUp: Boolean = true,
    durationMillis: Long = DEFAULT_DURATION_MILLIS
) {
    text?.let {
        // Empty text returns early, which also keeps the division on the next line from dividing
        // by zero.
        val totalTextLength = text.length.takeIf { length -> length > 0 } ?: return
        // The timer ticks about once per character. For example, 200 ms over 10 characters gives a
        // 20 ms interval, and the interval is never less than 1 ms.
        val frequency = (durationMillis / totalTextLength).coerceAtLeast(1L)
        object : CountDownTimer(durationMillis, frequency) {
            override fun onTick(millisUntilFinished: Long) {
                // Characters covered so far, capped at the text length
                val ticks = (durationMillis - millisUntilFinished) * totalTextLength / durationMillis
                // With 200 ms, 10 characters and 150 ms remaining, ticks = 50*10/200 = 2. strikeUp
                // strikes the first 2 characters; otherwise it strikes the first 8.
                val currentIndex = ticks.coerceAtMost(totalTextLength.toLong()).toInt()
                if (strikeUp) strikeThroughUpTo(currentIndex) else strikeThroughUpTo(
                    totalTextLength - currentIndex
                )
            }

            override fun onFinish() {
                // Ticks may stop short of the end, so the final state is set here. strikeUp ends
                // fully struck, while the reverse mode ends with a zero-length span and no visible
                // strike.
                if (strikeUp) strikeThroughUpTo() else strikeThroughUpTo(0)
            }
        }.start()
    }
}

@Suppress("DEPRECATION")
fun TextView.applyTypeface(typeface: Typeface? = this.typeface, bold: Boolean = true) =
    setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)

/**
 * Ends the progressbutton progress state and shows text in its place.
 */
fun TextView.setProgressText(text: String?) = hideProgress(text)

fun TextView.setFormattedText(text: String?) {
    val formattedText = text?.toSpanned()
    setText(formattedText)
}

fun TextView.setHtmlWithLinks(value: String, onClick: ((String?) -> Unit)? = null) {
    // HTML parsing collapses raw newlines, so they are turned into <br> first to keep the line
    // breaks.
    val valueWithCorrectedLineBreaks = value.replace("\n", "<br>")
    val text = HtmlCompat.fromHtml(valueWithCorrectedLineBreaks, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val sp = SpannableString.valueOf(text)
    val urls = sp.getSpans(0, sp.length, URLSpan::class.java)
    for (url in urls) {
        // With no onClick, the URLSpans stay and open links in the default way. Otherwise, each
        // URLSpan is swapped for a UrlClickSpan over the same range that carries the link's url.
        onClick?.let { listener ->
            sp.setSpan(
                UrlClickSpan(listener, url.url),
                sp.getSpanStart(url),
                sp.getSpanEnd(url),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sp.removeSpan(url)
        }
    }
    // Links need a movement method whether they stay URLSpans or became UrlClickSpans.
    if (urls.any()) {
        movementMethod = LinkMovementMethod.getInstance()
    }
    setText(sp)
}

fun TextView.showProgressIndicator(
    text: String? = null,
    @ColorRes progress: Int? = null,
    gravity: Gravity = Gravity.CENTER
) {
    showProgress {
        buttonText = text
        // The colour is set only when given, so the library default stays otherwise.
        progress?.let { progressColorRes = it }
        this.gravity = gravity.value
    }
}

fun TextView.strikeThroughUpTo(count: Int = text.length) {
    // Rebuilding from the plain string drops every existing span, including the previous
    // strikethrough. count must lie between 0 and the text length.
    val spanned = SpannableString(text.toString())
    spanned.setSpan(StrikethroughSpan(), 0, count, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    text = spanned
}

@Suppress("DEPRECATION")
fun TextView.setClickableActionText(
    fullText: String,
    actionText: String,
    underlined: Boolean = false,
    bold: Boolean = false,
    @StyleRes styleRes: Int? = null,
    onClickAction: (() -> Unit)? = null
) {
    // Without LinkMovementMethod the ClickableSpan would never receive touches.
    this.movementMethod = LinkMovementMethod.getInstance()

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickAction?.invoke()
            widget.invalidate()
        }

        // This runs on every draw of the span. The typeface always ends as DEFAULT_BOLD when bold
        // is true, and nothing from the style is used unless bold is set.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underlined
            if (bold) {
                styleRes?.let { safeStyleRes ->
                    val ta = context.obtainStyledAttributes(safeStyleRes, TextAppearanceAttrs.attributes)
                    // NO_STYLE_FOUND is the fallback returned for an attribute the style lacks,
                    // which leaves the paint untouched.
                    val fontId = ta.getResourceId(TextAppearanceAttrs.fontFamily, NO_STYLE_FOUND)
                    if (fontId != NO_STYLE_FOUND) {
                        val boldFont = ResourcesCompat.getFont(context, fontId)
                        ds.typeface = boldFont
                    }
                    val textSize = ta.getDimensionPixelSize(TextAppearanceAttrs.textSize, NO_STYLE_FOUND)
                    if (textSize != NO_STYLE_FOUND) {
                        ds.textSize = textSize.toFloat()
                    }
                    if (ta.hasValue(TextAppearanceAttrs.textColor)) {
                        val textColor =
                            ta.getColor(TextAppearanceAttrs.textColor, context.getColorCompat(android.R.color.black))
                        // This sets the colour of the whole TextView, not just the clickable
                        // range.
                        this@setClickableActionText.setTextColor(textColor)
                    }
                    // The TypedArray is released here and must not be read afterwards.
                    ta.recycle()
                }
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    val spannable = SpannableStringBuilder(fullText)

    // Only the first occurrence gets the span. For example, in "Read terms" with actionText
    // "terms", start is 5 and end is 10.
    val start = fullText.indexOf(actionText)
    val end = start + actionText.length
    // The span is not attached yet, so getSpanFlags returns 0 and 0 is passed as the flags.
    spannable.setSpan(clickableSpan, start, end, spannable.getSpanFlags(clickableSpan))

    this.setText(spannable)
}

@Suppress("DEPRECATION")
fun TextView.setBoldTextWithColor(
    fullText: String,
    boldText: String,
    @ColorRes color: Int?,
    @StyleRes styleRes: Int?
) {
    val styleSpan = object : StyleSpan(Typeface.BOLD) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            // When styleRes is given, the style's font and text size are applied before the
            // typeface is forced to DEFAULT_BOLD below.
            styleRes?.let { safeStyleRes ->
                val ta = context.obtainStyledAttributes(safeStyleRes, TextAppearanceAttrs.attributes)
                val fontId = ta.getResourceId(TextAppearanceAttrs.fontFamily, NO_STYLE_FOUND)
                if (fontId != NO_STYLE_FOUND) {
                    val boldFont = ResourcesCompat.getFont(context, fontId)
                    ds.typeface = boldFont
                }
                val textSize = ta.getDimensionPixelSize(TextAppearanceAttrs.textSize, NO_STYLE_FOUND)
                if (textSize != NO_STYLE_FOUND) {
                    ds.textSize = textSize.toFloat()
                }
                ta.recycle()
            }
            ds.typeface = Typeface.DEFAULT_BOLD
        }
    }

    val spannable = SpannableStringBuilder(fullText)

    val start = fullText.indexOf(boldText)
    val end = start + boldText.length
    spannable.setSpan(styleSpan, start, end, spannable.getSpanFlags(styleSpan))

    // The colour span covers the same range as the bold span and is added only when a colour
    // resource is given.
    color?.let {
        spannable.setSpan(
            ForegroundColorSpan(context.getColorCompat(it)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    this.setText(spannable)
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    context?.let {
        it.getColorCompat(colorRes).also { color ->
            setTextColor(color)
        }
    }
}

private const val DEFAULT_DURATION_MILLIS = 200L
private const val NO_STYLE_FOUND = -1
