/*
 * Wraps one progress row's views and exposes setters that the progress adapters call in order:
 * title, max, progress, then tint.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.planner.multi.guestlist.GuestListColors
import net.wellavik.planner.multi.guestlist.databinding.ProgressItemBinding

class GenderInfoViewHolder(
    private val binding: ProgressItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Recolors only the bar's progress layer. A null tint falls back to the default color, and a
     * drawable that is not a LayerDrawable or lacks that layer is left untouched.
     */
    fun setProgressTint(@ColorInt tint: Int?) {
        (binding.progressBar.progressDrawable as? LayerDrawable)
            ?.findDrawableByLayerId(android.R.id.progress)?.setTint(
                tint ?: binding.root.context.getColorCompat(GuestListColors.default_progress_tint)
            )
    }

    fun setProgress(progress: Int) {
        binding.apply {
            progressBar.progress = progress
            tvProgress.text = progress.toString()
        }
    }

    fun setMax(max: Int) {
        binding.progressBar.max = max
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }
}
