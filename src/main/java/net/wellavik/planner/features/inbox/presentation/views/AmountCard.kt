/*
 * Displays a titled amount inside a card, with the title and message text held in child views that
 * are inflated lazily. The card's corner radius, elevation and equal padding on all four sides
 * come from shared inbox dimensions at construction.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.features.inbox.InboxDimens
import net.wellavik.planner.features.inbox.databinding.AmountCardBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.AmountAccessibility

public class AmountCard(
    context: Context,
    attributes: AttributeSet? = null
) : MaterialCardView(context, attributes), AmountAccessibility {
    /**
     * Inflation happens on first access, not in init. The two-argument inflate with this as parent
     * is the form ViewBinding generates for merge layouts, so the children attach directly to the
     * card.
     */
    override val binding: AmountCardBinding by lazy { AmountCardBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Reading or writing either text property inflates the layout if that has not happened yet.
     */
    public var amountTitle: String
        get() = binding.amountTitle.text.toString()
        set(value) { binding.amountTitle.text = value }


    public var amountMessage: String
        get() = binding.amountMessage.text.toString()
        set(value) { binding.amountMessage.text = value }

    init {
        radius = context.resources.getDimension(InboxDimens.cardRadius)
        cardElevation = context.resources.getDimension(InboxDimens.cardElevation)

        // getDimensionPixelOffset truncates the dimension to whole pixels, as setContentPadding
        // needs ints, and the same value is applied to every side.
        context.resources.getDimensionPixelOffset(InboxDimens.cardPadding).let {
            setContentPadding(it, it, it , it)
        }
    }
}
