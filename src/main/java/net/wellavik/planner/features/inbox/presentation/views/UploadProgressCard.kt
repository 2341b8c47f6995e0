/*
 * Shows one file upload as a card with the file name, a progress bar, an optional cancel button
 * and an error indicator. Setting progress drives the rest of the card: at 100 or more the bar
 * hides and the file name switches color. setFailure resets progress to 0 through the same setter,
 * so a failed upload shows the bar again in the unfinished color.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.features.inbox.InboxColors
import net.wellavik.planner.features.inbox.databinding.UploadProgressCardBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.RsvpEditAccessibility

public class UploadProgressCard(
    context: Context,
    attributes: AttributeSet? = null
) : MaterialCardView(context, attributes), RsvpEditAccessibility {
    private val binding: UploadProgressCardBinding by lazy {
        UploadProgressCardBinding.inflate(LayoutInflater.from(context), this)
    }

    public var onCancel: (() -> Unit)? = null
        set(value) {
            // The cancel button is visible only while a handler is set; the listener in init reads
            // this field at click time.
            binding.cancel.setVisible(value != null)
            field = value
        }

    public var fileName: String
        get() = binding.fileName.text.toString()
        set(value) { binding.fileName.text = value }

    public var progress: Int
        get() = binding.progress.progress
        set(value) {
            // The animated setProgress overload exists only from API 24; older versions set the
            // value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.progress.setProgress(value, true)
            } else {
                binding.progress.progress = value
            }

            (value >= 100).let { isFinished ->
                binding.progress.setVisible(!isFinished)

                // For example, 100 hides the bar and colors the name primary, while 99 keeps the
                // bar and uses the hint color.
                when (isFinished) {
                    true -> InboxColors.primary
                    else -> InboxColors.textHint
                }.let { binding.fileName.setTextColorRes(it) }
            }
        }

    init {
        binding.cancel.setOnClickListener {
            onCancel?.invoke()
            // After the callback runs, the clicked view is passed to performAccessibilityAction
            // from RsvpEditAccessibility.
            performAccessibilityAction(it)
        }

        // Disabling the card does not propagate to its children, so the cancel listener still
        // fires.
        isEnabled = false
    }

    public fun setFailure(failed: Boolean) {
        // Passing false only hides the error and leaves progress unchanged.
        if (failed) progress = 0
        binding.error.setVisible(failed)
    }

}
