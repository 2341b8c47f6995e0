/*
 * Binds the event summary header: the event icon, the total, attending and declined guest counts,
 * and a tap anywhere on the card forwarded to the listener. At construction the card's top edge is
 * swapped for a cutout treatment; its notch width is read from cutoutView's width each time the
 * shape path is built.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.EventDetailHeaderBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

class EventDetailHeaderViewHolder(viewBinding: EventDetailHeaderBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    private val binding: EventDetailHeaderBinding = viewBinding

    init {
        viewBinding.cvHeader.run {
            // Outline clipping is off, so the notched shape does not clip the card's children.
            clipToOutline = false
            useCompatPadding = true
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setTopEdge(CutoutEdgeTreatment())
                .build()
        }
    }

    fun bindHeader(data: EventDetailHeader, listener: (() -> Unit)?) {
        binding.root.run {
            setClickAction { listener?.invoke() }
        }

        binding.ivEventIcon.run {
            loadImage(data.iconUrl)
        }

        binding.tvGuestCount.run {
            // The counts are shown as plain integers with no formatting.
            text = data.guestCount.toString()
        }
        binding.tvAttendingCount.run {
            text = data.attendingGuestCount.toString()
        }
        binding.tvDeclinedCount.run {
            text = data.declinedGuestCount.toString()
        }
    }

    // Cuts a half-circle into the edge around its center, as wide as the cutout view
    inner class CutoutEdgeTreatment : EdgeTreatment() {
        override fun getEdgePath(
            length: Float,
            center: Float,
            interpolation: Float,
            shapePath: ShapePath
        ) {
            // The width is read whenever the path is built. A cutoutView not yet laid out has
            // width 0, so the edge becomes one straight line.
            val halfWidth = binding.cutoutView.width.toFloat() / 2

            shapePath.lineTo(center - halfWidth, 0f)
            // For a 40px cutout with center at 150, the arc's box runs from x 130 to 170 and from
            // y -20 to 20. It starts at 180° (the left point) and sweeps -178°, passing through
            // the bottom, into the card, and stopping just short of the right point.
            shapePath.addArc(
                center - halfWidth,
                0 - halfWidth,
                center + halfWidth,
                halfWidth,
                180f,
                -178f
            )
            // The path finishes the edge in a straight line from the arc's end to the far corner.
            shapePath.lineTo(length, 0f)
        }
    }

    companion object {
        val layoutId = GuestlistIds.event_detail_header
    }
}
