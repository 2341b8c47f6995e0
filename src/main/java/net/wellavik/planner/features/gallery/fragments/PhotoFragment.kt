/*
 * Displays one remote image, keeping a loading indicator up until loadBitmap reports a bitmap or a
 * failure. onCreateView inflates a binding or reuses one still held, and onViewCreated starts the
 * load. Both callbacks reach the views through the fragment's binding field, so results arriving
 * after onDestroyView are dropped.
 */
package net.wellavik.planner.features.gallery.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.loadBitmap
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.features.gallery.databinding.PhotoBinding

class PhotoFragment : Fragment() {

    private val imageUrl: String? get() = arguments?.getString("imageUrl")
    private var binding: PhotoBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply { loadImage(this) }
    }

    /**
     * Returns the held root if a binding still exists. Otherwise it inflates a new binding and
     * stores it before returning its root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding?.root ?: PhotoBinding.inflate(inflater, container, false).run {
            this@PhotoFragment.binding = this
            root
        }

    override fun onDestroyView() {
        // Nulled before the super call, so a load still in flight finds no binding and leaves the
        // views alone.
        binding = null

        super.onDestroyView()
    }

    private fun loadImage(binding: PhotoBinding) = with(binding) {
        loading.show()
        // On failure the spinner stays shown and the image stays hidden, and there is no retry.
        image.loadBitmap(imageUrl, onLoadFailed = {
            this@PhotoFragment.binding?.apply {
                loading.show()
                image.makeInvisible()
            }
        }, onResourceReady = { bitmap ->
            this@PhotoFragment.binding?.apply {
                loading.makeInvisible()
                image.show()
                image.setImageBitmap(bitmap)
            }
        })
    }

    companion object PhotoFragmentFactory {
        fun newInstance(imageUrl: String?) =
            PhotoFragment().apply {
                arguments = bundleOf("imageUrl" to imageUrl)
            }
    }
}
