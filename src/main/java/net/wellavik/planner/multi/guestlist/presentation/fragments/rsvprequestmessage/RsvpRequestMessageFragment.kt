/*
 * Shows a dialog for writing the RSVP request message and sends it to guestIdList. When the view
 * is created it calls load, which fills the field with the proposed text and checks the couple's
 * email. Send stays disabled unless emailState holds Content true. A successful send closes the
 * dialog and then runs onComplete; errors show the connection error. The guest ids and callback
 * come only from newInstance.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentRsvpRequestMessageBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The message sent with the RSVP request to the guests chosen. It can only be sent once the
 * couple's email is confirmed; [onComplete] runs after a send.
 */
class RsvpRequestMessageFragment : DialogFragment() {

    private val viewModel: RsvpRequestMessageViewModel by viewModel()
    private var binding: FragmentRsvpRequestMessageBinding? = null
    /**
     * Set only by newInstance; defaults to no guests.
     */
    private var guestIdList: List<Int> = emptyList()
    private var onComplete: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRsvpRequestMessageBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.sendButton?.setClickAction {
            // The text is read at tap time, and a null text becomes "". No event id is passed, so
            // send uses its null default.
            viewModel.send(binding?.messageField?.text?.toString().orEmpty(), guestIdList)
        }
        viewModel.formState.observe(viewLifecycleOwner) { state ->
            showLoading(state)
            ((state as? ViewState.Content)?.value as? RsvpRequestForm)?.message?.let { binding?.messageField?.setText(it) }
        }
        viewModel.emailState.observe(viewLifecycleOwner) { state ->
            val confirmed = (state as? ViewState.Content)?.value == true
            // Hidden while loading so the warning doesn't flash before the answer arrives.
            binding?.emailWarningView?.setVisible(state !is ViewState.Loading && !confirmed)
            binding?.sendButton?.isEnabled = confirmed
        }
        viewModel.sendState.observe(viewLifecycleOwner) { state ->
            showLoading(state)
            when (state) {
                is ViewState.Content -> {
                    dismiss()
                    // Runs after dismiss.
                    onComplete?.invoke()
                }
                is ViewState.Error -> binding?.connectionErrorView?.showError(
                    state.error is ErrorResponse.NoInternet, getString(R.string.guestlist_connection_error)
                )
                else -> Unit
            }
        }
        // Runs on every view creation, so a recreated view fetches the form again and overwrites
        // the field.
        viewModel.load()
    }

    private fun showLoading(state: ViewState) {
        binding?.loadingView?.setVisible(state is ViewState.Loading)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(guestIdList: List<Int>, onComplete: (() -> Unit)?) = RsvpRequestMessageFragment().apply {
            this.guestIdList = guestIdList
            this.onComplete = onComplete
        }
    }
}
