/*
 * Shows a bottom sheet that shares a link passed in through its arguments. newInstance stores the
 * link in the arguments, and the share intent reads it back when the action view is clicked. The
 * view binding exists only between onCreateView and onDestroyView. The share chooser is started
 * with request code 20000, and onActivityResult dismisses the sheet when that same code comes
 * back.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.whenLaidOut
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.SendLinkBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.viewmodel.SendLinkActions
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.viewmodel.SendLinkViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SendLinkFragment : BottomSheetDialogFragment() {
    /**
     * Declared as the SendLinkActions interface but resolved by Koin as SendLinkViewModel, so this
     * fragment only sees the actions interface.
     */
    private val viewModel: SendLinkActions by viewModel<SendLinkViewModel>()
    /**
     * Null outside the view lifetime; code that runs after onDestroyView gets null here.
     */
    private var binding: SendLinkBinding? = null
    /**
     * Read on each access from the bundle that newInstance fills; null if the fragment was created
     * without it.
     */
    private val link: String? get() = arguments?.getString("link")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sheet closes once the share chooser returns
        if (requestCode == 20000) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.APPDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        SendLinkBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has already set the binding at this point, so the views are bound before
        // the link is fetched.
        binding?.bindViews()
        viewModel.fetchLink()
    }

    private fun SendLinkBinding.bindViews() {
        action.setClickAction {
            startActivityForResult(shareIntentOf(), 20000)
        }
        // Both the viewDestroyed callback and the trailing block dismiss the sheet.
        whenLaidOut(root, BottomSheetBehavior.STATE_EXPANDED, root.height, viewDestroyed = { dismiss() }) {
            dismiss()
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose text is the formatted share message with the
     * link filled in; when the fragment has no context, an empty Intent is returned instead.
     */
    private fun shareIntentOf(): Intent =
        context?.let {
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, it.getString(GuestListStrings.shareLinkMessage, link))
                type = "text/plain"
            }
        } ?: Intent()

    companion object {

        // Stores the link under "link", the key that the link property reads back.
        fun newInstance(linkToSend: String): SendLinkFragment =
            SendLinkFragment().apply {
                arguments = bundleOf("link" to linkToSend)
            }
    }
}
