/*
 * Drives an add-guest row that either runs a click callback or, in input mode, swaps its label for
 * a text field. bind wires the row click and the keyboard Done action, then resets the row to its
 * idle look: the field is cleared and hidden, the spinner is hidden, and the label and view are
 * shown. On Done with non-blank text, the spinner shows and onAddGuest runs, and the owner reads
 * the text through getInputText. Done with blank text returns the row to its idle look, and the
 * keyboard is hidden in both cases.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child

import android.view.inputmethod.EditorInfo
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.showKeyboard
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.AddGuestBinding

class AddGuestViewHolder(
    private val viewBinding: AddGuestBinding,
    adapter: FlexibleAdapter<*>?,
    private val inputMode: Boolean,
) : FlexibleViewHolder(viewBinding.root, adapter) {
    companion object {
        val layoutId = GuestlistIds.item_add_guest
    }

    /**
     * The owner sets this before Done is pressed. If it is null, Done with text only shows the
     * spinner.
     */
    var onAddGuest: (() -> Unit)? = null

    fun bind(hideTopDivider: Boolean, onAddGuestClick: (() -> Unit)?) {
        itemView.setClickAction {
            handleAddGuestClick(onAddGuestClick)
        }
        setupEditorAction()
        // Resetting on each bind clears text and visibility left over from an earlier use of this
        // holder.
        resetInput()
        viewBinding.topDivider.setVisible(!hideTopDivider)
    }

    fun getInputText(): String {
        return viewBinding.addGuestLayout.addGuestInput.text.toString()
    }

    private fun setupEditorAction(){
        viewBinding.addGuestLayout.addGuestInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (viewBinding.addGuestLayout.addGuestInput.text.isNotBlank()) {
                    viewBinding.addGuestLayout.loadingInput.show()
                    onAddGuest?.invoke()
                } else {
                    viewBinding.addGuestLayout.addGuestInput.hide()
                    viewBinding.tvAddGuest.show()
                    viewBinding.view.show()
                }
                viewBinding.root.context.hideKeyboard()
                // Returning true consumes Done. Other actions return false, so the field's default
                // handling runs.
                true
            } else {
                false
            }
        }
    }

    private fun resetInput(){
        viewBinding.addGuestLayout.apply {
            addGuestInput.text.clear()
            loadingInput.hide()
            addGuestInput.hide()
        }

        viewBinding.tvAddGuest.show()
        viewBinding.view.show()
    }

    private fun handleAddGuestClick(callback: (() -> Unit)?) {
        if (this.inputMode) {
            viewBinding.addGuestLayout.apply {
                addGuestInput.show()
                addGuestInput.requestFocus()
                root.context.showKeyboard(addGuestInput)
            }
            viewBinding.tvAddGuest.makeInvisible()
        } else {
            callback?.invoke()
        }
    }
}
