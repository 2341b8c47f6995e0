package net.wellavik.planner.multi.home.presentation.dialogs.vendorslayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorInfo
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.home.databinding.DialogVendorLayerBinding

internal class VendorLayerDialog : BottomSheetDialogFragment() {
    private var binding: DialogVendorLayerBinding? = null
    private var vendorLayer: VendorLayer? = null
    private var searchListener: ((String) -> Unit)? = null
    private var foundListener: ((VendorInfo) -> Unit)? = null
    private var askLaterListener: (() -> Unit)? = null

    companion object {
        /**
         * Any listener may be null; a tap then skips that callback, but dismiss() still runs as long as
         * the tap's data check passes.
         */
        internal fun newInstance(vendorLayer: VendorLayer, searchListener: ((String) -> Unit)?, foundListener: ((VendorInfo) -> Unit)?, askLaterListener: (() -> Unit)?): VendorLayerDialog {
            return VendorLayerDialog().apply {
                this.vendorLayer = vendorLayer
                this.searchListener = searchListener
                this.foundListener = foundListener
                this.askLaterListener = askLaterListener
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogVendorLayerBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the !! cannot throw here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        // Cleared in onDestroyView so the fragment does not keep the view tree after it is gone;
        // onViewCreated binds only when binding is non-null.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            bindViews(it)
        }
    }

    private fun bindViews(viewBinding: DialogVendorLayerBinding) {
        viewBinding.run {
            this.title.text = vendorLayer?.title

            this.searchTitle.text = vendorLayer?.options?.search?.title
            this.foundTitle.text = vendorLayer?.options?.found?.title

            this.searchMoreCard.setClickAction {
                // A missing or empty search URL makes the tap do nothing: neither the listener nor
                // dismiss() runs.
                vendorLayer?.options?.search?.url?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                    this@VendorLayerDialog.searchListener?.invoke(url)
                    this@VendorLayerDialog.dismiss()
                }
            }

            this.alreadyContractedCard.setClickAction {
                // Without a found vendor the tap is ignored, so dismiss() does not run.
                vendorLayer?.options?.found?.vendor?.let { vendor ->
                    this@VendorLayerDialog.foundListener?.invoke(vendor)
                    this@VendorLayerDialog.dismiss()
                }
            }

            vendorLayer?.link?.title.let {
                this.askLater.text = it
            }

            this.askLater.setClickAction {
                // Unlike both cards, this tap has no data check and always reaches dismiss().
                this@VendorLayerDialog.askLaterListener?.invoke()
                this@VendorLayerDialog.dismiss()
            }
        }
    }

}
