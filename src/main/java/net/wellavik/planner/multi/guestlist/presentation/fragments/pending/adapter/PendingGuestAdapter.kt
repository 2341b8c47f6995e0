/*
 * Shows pending guests in a RecyclerView, with a reject icon and a confirm icon on each row that
 * report the guest id to a callback. The adapter owns a mutable list. replaceGuests swaps the
 * list's contents and removeGuest trims one guest by id. Each holder resets both icons to the
 * default tint when bound. A tap tints the chosen icon and plays a bounce animation, and the
 * matching callback runs only when that animation ends.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.animateRelease
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.guestlist.GuestListColors
import net.wellavik.planner.multi.guestlist.databinding.PendingGuestItemBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

class PendingGuestAdapter(
    val items: MutableList<PendingGuest>,
    private val onRejectClicked: (Int) -> Unit,
    private val onConfirmClicked: (Int) -> Unit
) : RecyclerView.Adapter<PendingGuestAdapter.PendingGuestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingGuestViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PendingGuestItemBinding.inflate(inflater, parent, false)
        return PendingGuestViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PendingGuestViewHolder, position: Int) {
        with(holder) { bindGuest(item = items[position]) }
    }

    /**
     * Clears and refills the same list object passed to the constructor, so any other holder of
     * that reference sees the new contents; every row is then rebound.
     */
    fun replaceGuests(items: List<PendingGuest>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Finds the row by guest id and reports only that removal, so RecyclerView animates just the
     * one row out; the id must be in the list.
     */
    fun removeGuest(id: Int) {
        val index = items.indexOfFirst { it.id == id }
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    inner class PendingGuestViewHolder(private val viewBinding: PendingGuestItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bindGuest(item: PendingGuest) {
            viewBinding.fullName.text = item.fullName
            viewBinding.email.text = item.email
            // Shared by both buttons so only the first tap is handled
            var clicked = false

            viewBinding.rejectButton.run {
                applyDefaultTint(this)
                setClickAction {
                    if (!clicked) {
                        tintAndAnimate(
                            imageView = this,
                            colorRes = GuestListColors.REJECT,
                            id = item.id,
                            onClick = onRejectClicked
                        )
                    }
                    // This is set even when the tap was ignored; the flag is local to this bind,
                    // so a recycled holder starts fresh when bound again.
                    clicked = true
                }
            }
            viewBinding.confirmButton.run {
                applyDefaultTint(this)
                setClickAction {
                    if (!clicked) {
                        tintAndAnimate(
                            imageView = this,
                            colorRes = GuestListColors.CONFIRM,
                            id = item.id,
                            onClick = onConfirmClicked
                        )
                    }
                    clicked = true
                }
            }
        }

        /**
         * Zero duration and scale 1.0 reset a recycled icon to its resting look; onClick is null,
         * so the id of 0 is never delivered.
         */
        fun applyDefaultTint(imageView: ImageView) {
            tintAndAnimate(
                imageView = imageView,
                scale = 1.0f,
                colorRes = GuestListColors.DEFAULT,
                duration = 0L,
                id = 0,
                onClick = null
            )
        }

        fun tintAndAnimate(
            imageView: ImageView,
            scale: Float = 1.2f,
            colorRes: Int,
            duration: Long = 500,
            id: Int,
            onClick: ((Int) -> Unit)?
        ) {
            // SRC_IN replaces the icon's colors with the single tint while keeping its shape.
            imageView.setColorFilter(imageView.context.getColorCompat(colorRes), PorterDuff.Mode.SRC_IN)
            imageView
                .animateRelease(scale = scale, duration = duration, interpolator = BounceInterpolator())
                .addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // With the defaults, a reject tap scales the icon to 1.2 over 500 ms
                            // and calls onRejectClicked(item.id) only after that animation ends.
                            onClick?.invoke(id)
                        }
                    }
                )
        }
    }
}
