/*
 * Shows a dialog that collects the couple's names, a website domain and a wedding date, and
 * creates the website. Each field is passed to the view model as it changes, and the create button
 * asks the view model to build the site. A Content holding WebsiteInfoState.Loaded shows the URL,
 * passes the website to onCreated and, when there is a URL, opens a SendLinkFragment to share it.
 * Errors go to a connection error view wired to the view model for retries.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.databinding.FragmentRsvpWebsiteBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.model.WebsiteInfoState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.viewmodel.RsvpWebsiteContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.viewmodel.RsvpWebsiteViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.SendLinkFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Creates the couple's wedding website: names, wedding date and address. Once created its link can
 * be shared, and [onCreated] gets the website.
 */
class RsvpWebsiteFragment : DialogFragment() {

    /**
     * Set only by create.
     */
    private var onCreated: ((WeddingWebsite) -> Unit)? = null
    private var binding: FragmentRsvpWebsiteBinding? = null
    private val viewModel: RsvpWebsiteContract by viewModel<RsvpWebsiteViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRsvpWebsiteBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Sent on every keystroke; a null text becomes "". The names are set as properties,
            // while the domain goes through a setter.
            userNameField.doAfterTextChanged { viewModel.userName = it?.toString().orEmpty() }
            partnerNameField.doAfterTextChanged { viewModel.partnerName = it?.toString().orEmpty() }
            domainField.doAfterTextChanged { viewModel.setWebsiteDomain(it?.toString().orEmpty()) }
            dateView.setClickAction { pickDate() }
            createButton.setClickAction { viewModel.createWebsite() }
            // Wires the error view to the view model, so retries go there.
            connectionErrorView.setup(viewModel, viewLifecycleOwner)
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> (state.value as? WebsiteInfoState.Loaded)?.let { loaded ->
                    binding?.websiteUrlView?.text = loaded.websiteInfo.url
                    // onCreated runs before the share dialog opens, even when the URL is null.
                    onCreated?.invoke(loaded.websiteInfo)
                    // Shown on the child fragment manager, so the share dialog belongs to this
                    // dialog.
                    loaded.websiteInfo.url?.let { SendLinkFragment.newInstance(it).show(childFragmentManager, SendLinkFragment::class.java.name) }
                }
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "RsvpWebsiteFragment")
                else -> Unit
            }
        }
    }

    /** The wedding date goes to the website in seconds. */
    private fun pickDate() {
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            val date = Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }
            binding?.dateView?.text = DateFormat.getDateInstance().format(date.time)
            // toSeconds truncates, which drops the leftover milliseconds. Example: 1500 ms becomes
            // 1 s.
            viewModel.setWeddingDate(TimeUnit.MILLISECONDS.toSeconds(date.timeInMillis))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets the callback on the new instance before it is shown.
         */
        fun create(onCreated: ((WeddingWebsite) -> Unit)?) = RsvpWebsiteFragment().apply { this.onCreated = onCreated }
    }
}
