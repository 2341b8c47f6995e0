/*
 * A LinearLayout that inflates its bar layout into itself when built. It exposes setters for the
 * close action and both texts, plus two switches that each show exactly one of title and subtitle.
 */
package net.wellavik.planner.features.gallery.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.features.gallery.databinding.GalleryTopBarBinding

/** The gallery's bar: a close button, the item's title and the "3/7" counter as subtitle. */
class GalleryTopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Attached to this view, so the bar's LinearLayout root sits inside this LinearLayout.
     */
    private val binding = GalleryTopBarBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnClose(onClose: () -> Unit) = binding.close.setOnClickListener { onClose() }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setSubtitle(subtitle: String) {
        binding.subtitle.text = subtitle
    }

    fun showTitleOnly() {
        binding.title.setVisible(true)
        binding.subtitle.setVisible(false)
    }

    fun showSubtitleOnly() {
        binding.title.setVisible(false)
        binding.subtitle.setVisible(true)
    }
}
