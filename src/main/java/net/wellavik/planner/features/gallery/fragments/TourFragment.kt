/*
 * Shows a tour entry as a screenshot and a share button, both driven by URLs from the fragment
 * arguments. The binding exists from onCreateView to onDestroyView, and onViewCreated wires the
 * button and starts the screenshot load. Pressing the button puts the tour URL into an injected
 * external-activity intent under an injected extra key and starts it.
 */
package net.wellavik.planner.features.gallery.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.loadBitmap
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.features.gallery.databinding.TourBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class TourFragment : Fragment() {

    private val externalIntent: Intent by inject(named("externalActivityIntent"))
    private val externalIntentUrlKey: String by inject(named("externalActivityIntentExtraUrl"))

    /**
     * Read from the arguments on each access, and null when newInstance was given null.
     */
    private val url: String? get() = arguments?.getString("url")
    private val screenshotUrl: String? get() = arguments?.getString("screenshotUrl")
    private var binding: TourBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TourBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also { bindContent(it) }
    }

    private fun bindContent(binding: TourBinding) = with(binding) {
        shareButton.setOnClickListener {
            // The URL is read at click time, not when the listener is set. A null URL is still put
            // as the extra, and nothing happens without a context.
            context?.startActivity(externalIntent.apply { putExtra(externalIntentUrlKey, url) })
        }
        // Only a success callback is passed, so on failure the screenshot keeps its layout
        // visibility. The callback uses the local binding, not the fragment field.
        screenshot.loadBitmap(screenshotUrl, onResourceReady = { bitmap ->
            screenshot.show()
            screenshot.setImageBitmap(bitmap)
        })
    }

    companion object TourFragmentFactory {
        fun newInstance(url: String?, screenshotUrl: String?) =
            TourFragment().apply {
                arguments = bundleOf("url" to url, "screenshotUrl" to screenshotUrl)
            }
    }
}
