/*
 * Binds the payment form, whose card field is the Stripe SDK's CardInputWidget. inflate inflates
 * without attaching, adds the view to parent only when asked, and hands the root to bind. bind
 * casts the root to LinearLayout, and the constructor looks up each child as its properties
 * initialise.
 */
package net.wellavik.planner.features.inbox.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.stripe.android.view.CardInputWidget
import net.wellavik.planner.features.inbox.R

/** View binding of layout/user_payment.xml, written by hand in the shape of a generated one. */
class UserPaymentBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    @JvmField val message: TextView = rootView.findViewById(R.id.message)
    @JvmField val amountInput: EditText = rootView.findViewById(R.id.amountInput)
    /**
     * The view with this id must be a CardInputWidget, otherwise the assignment's cast throws
     * ClassCastException.
     */
    @JvmField val cardInput: CardInputWidget = rootView.findViewById(R.id.cardInput)
    @JvmField val errorText: TextView = rootView.findViewById(R.id.errorText)
    @JvmField val actionButton: Button = rootView.findViewById(R.id.actionButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserPaymentBinding {
            val root = inflater.inflate(R.layout.user_payment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = UserPaymentBinding(root as LinearLayout)
    }
}
