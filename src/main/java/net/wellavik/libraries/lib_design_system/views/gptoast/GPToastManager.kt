/*
 * Queues toast requests and shows them one at a time as cards inflated into a caller-given
 * ViewGroup. A single queue, held in the companion object, is shared by every caller. Its head is
 * the entry on screen and stays queued until its view is removed. enqueue renders the head only
 * when it has just made the queue one entry long, and removeView renders each later entry. A shown
 * card fades in over 400 ms, stays for 4000 ms posted on the main looper, fades out over 600 ms
 * and is then removed, so an untouched toast lasts about 5000 ms.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import net.wellavik.libraries.lib_design_system.databinding.RelativeCardBinding
import net.wellavik.libraries.lib_design_system.extension.getColor
import net.wellavik.libraries.lib_design_system.extension.getColorSafe
import net.wellavik.libraries.lib_design_system.extension.getDrawableSafe
import net.wellavik.libraries.lib_design_system.extension.hide
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.extension.show
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastAction
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastEntity
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import java.util.concurrent.ConcurrentLinkedQueue

internal class GPToastManager {
    companion object {
        /**
         * Created on first access through queue; enqueue appends entries and removeView takes them
         * from the head.
         */
        private val toastQueue: Lazy<ConcurrentLinkedQueue<GPToastEntity>> =
            lazy { ConcurrentLinkedQueue<GPToastEntity>() }

        private val queue get() = toastQueue.value

        private fun resolveColor(binding: RelativeCardBinding, colorRes: Int) =
            binding.root.context.getColorSafe(colorRes)

        private fun prepareBackground(binding: RelativeCardBinding, group: ViewGroup, type: GPToastType) {
            binding.container.apply {
                setBackgroundColor(getColor(type.backgroundColor))
                // Tapping the card starts the fade-out early; the delayed fade-out from keep still
                // fires later, and the child check in removeView absorbs it.
                setSafeClickListener { fadeOut(binding.root, group) }
            }
        }

        private fun prepareIcon(binding: RelativeCardBinding, group: ViewGroup, type: GPToastType) {
            // The icon is shown and tinted with the text colour only when getDrawableSafe returns
            // a drawable for iconRes; otherwise it is hidden.
            group.context.getDrawableSafe(type.iconRes)?.let {
                binding.icon.apply {
                    show()
                    setImageDrawable(it)
                    setColorFilter(getColor(type.textColor), PorterDuff.Mode.SRC_IN)
                }
            } ?: binding.icon.hide()
        }

        private fun prepareMessage(binding: RelativeCardBinding, message: String, type: GPToastType) {
            binding.subtitle.text = message
            binding.subtitle.apply {
                setTextColor(getColor(type.textColor))
            }
        }

        private fun prepareAction(binding: RelativeCardBinding, action: GPToastAction?, type: GPToastType) {
            action?.let { _action ->
                binding.actionContainer.apply {
                    show()
                    setSafeClickListener {
                        _action.onActionClicked()
                    }
                }
                binding.title.apply {
                    text = _action.text
                    setTextColor(getColor(type.textColor))
                }
                binding.divider.setBackgroundColor(resolveColor(binding, type.textColor))
            } ?: binding.actionContainer.hide()
        }

        private fun adjustMessageLayout(binding: RelativeCardBinding) {
            binding.icon.hide()
            (binding.subtitle.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }
        }

        private fun showView(binding: RelativeCardBinding, group: ViewGroup) {
            group.addView(binding.root)
            fadeIn(binding.root, group)
        }

        private fun bindEntry(binding: RelativeCardBinding, entity: GPToastEntity) {
            with(entity) {
                prepareBackground(binding, parent, type)
                prepareIcon(binding, parent, type)
                prepareMessage(binding, message, type)
                prepareAction(binding, action, type)
                // This runs after prepareIcon, so a toast with an action never shows its icon even
                // if its type has one, and the message moves to the parent's start edge.
                if (action != null) adjustMessageLayout(binding)
                showView(binding, parent)
            }
        }

        /**
         * Inflates the toast view for the given entry and renders it in its parent
         */
        private fun inflateAndBind(entity: GPToastEntity) {
            // A new binding is inflated for every entry, so no card view is reused between toasts.
            val binding = RelativeCardBinding.inflate(LayoutInflater.from(entity.parent.context))
            bindEntry(binding, entity)
        }

        /**
         * Removes the toast view from its parent and renders the next queued entry, if any
         */
        private fun removeView(view: View, group: ViewGroup) {
            // fadeOut can run twice for one card, once from a tap and once from the keep timer.
            // This check lets only the first removal poll the queue, so a second call cannot drop
            // the next waiting entry.
            if (group.indexOfChild(view) != -1) {
                group.removeView(view)

                // Remove entry rendered 'just now'
                queue.poll()

                // If the queue is pending of process...
                queue.peek()?.let {
                    // Re-inflate a new one
                    inflateAndBind(it)
                }
            }
        }

        private fun fadeIn(view: View, group: ViewGroup) {
            view.alpha = 0f

            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 400
                addUpdateListener { view.alpha = it.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The visible delay starts only once the fade-in has finished.
                        keep(view, group)
                    }
                })
            }.start()
        }

        // Keeps the toast visible for a while before fading it out
        private fun keep(view: View, group: ViewGroup) {
            Handler(Looper.getMainLooper()).postDelayed({
                // Example: a 400 ms fade-in plus this 4000 ms delay means the fade-out begins
                // about 4.4 s after the card was added.
                fadeOut(view, group)
            }, 4000)
        }

        private fun fadeOut(view: View, group: ViewGroup) {
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 600
                addUpdateListener { view.alpha = it.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(view, group)
                    }
                })
            }.start()
        }

        /**
         * @param parent view in which the toast will be rendered
         */
        fun enqueue(
            parent: ViewGroup,
            type: GPToastType = GPToastType.NeutralType,
            message: String,
            action: GPToastAction? = null
        ) {
            // An empty message is dropped without being queued or shown.
            if (message.isNotEmpty()) {
                // Queue every entry produced by user, it doesn't matter if the queue is empty, is not important.
                queue += GPToastEntity(parent, type, message, action)

                // Size 1 means the queue was empty before this add, so nothing is on screen. With
                // a toast already showing, the size is 2 or more and the new entry waits until
                // removeView reaches it. Example: three quick calls render only the first, and the
                // second appears after the first is removed.
                if (queue.size == 1) {
                    /**
                     * When there are N entries pending of process, the UI logic is not triggered
                     * until the controller makes a call for the removal of the first entry.
                     */
                    queue.peek()?.let {
                        inflateAndBind(it)
                    }
                }
            }
        }
    }
}
