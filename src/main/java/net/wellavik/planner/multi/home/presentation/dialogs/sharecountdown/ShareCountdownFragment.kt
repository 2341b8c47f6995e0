/*
 * Shows a full-screen dialog that loads a countdown from the view model, displays its title and
 * description, fetches its image and lets the user share it. onViewCreated sets up the toolbar and
 * error view, registers the observers, then asks the view model to load. Each ViewState decides
 * which of the loading, error and content views is visible. Content binds the countdown and starts
 * the image download, and an error fills the error view. A permission result either starts the
 * download or closes the dialog, while the image URL and URI live in fields that the ImageManager
 * members read and write.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.libraries.accessibility.extensions.setAccessibleDescription as setAccessibilityDescription
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.shareFile
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.fromJson
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.ShareCountdownBinding
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.managers.ImageManager
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdownState
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModel
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModelBase
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ShareCountdownFragment : FullScreenDialogFragment(), ImageManager {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; every use goes through getViewBinding() with a safe call.
     */
    private var binding: ShareCountdownBinding? = null
    /**
     * Stays null until setImageUri supplies a value, and shareImage does nothing while it is null.
     */
    private var imageUri: Uri? = null
    /**
     * Taken from the countdown content in bindCountdown and returned by getImageUrl.
     */
    private var imageUrl: String? = null
    val toolbarVisible = true

    private val viewModel: ShareCountdownViewModel by lazy { getViewModel<ShareCountdownViewModelBase>() }
    private val analyticsUtils by lazy { get<TrackingApi>() }
    private val eventManager by lazy { get<EventTracker>() }
    /**
     * Read from the current binding on every access, so it is null while no view is bound.
     */
    override val appBarLayout: AppBarLayout? get() = getViewBinding()?.appBarLayout


    override fun getViewBinding(): ShareCountdownBinding? = binding

    override fun isAppBarExpanded(): Boolean = false

    override fun getImageUri(): Uri? = imageUri

    override fun setImageUri(uri: Uri?) {
        imageUri = uri
    }

    override fun getImageUrl(): String? = imageUrl

    /** Saves the countdown image to the gallery, where it is shared from. */
    override fun startDownload(fragment: Fragment) = fragment.loadImage()

    /** Downloads the image again, asking first for the storage permission where it is needed. */
    override fun retryDownload(fragment: Fragment) = fragment.downloadWithPermission()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ShareCountdownBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to a destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewBinding()?.apply { setupToolbar(this) }
        observeViewModel()
        // The states this load produces arrive through the observer registered just above.
        viewModel.loadShareCountdown()
    }

    private fun observeViewModel() {
        viewModel.getViewState().observe(viewLifecycleOwner) { state ->
            getViewBinding()?.apply {
                // Exactly one of the three views is visible: content shows for any state that is
                // neither Loading nor Error, including states the when below ignores.
                val isLoading = state is ViewState.Loading
                val isError = state is ViewState.Error
                loadingView.setVisible(isLoading)
                errorView.setVisible(isError)
                contentView.setVisible(!isLoading && !isError)
            }
            // A Content whose value is not a ShareCountdownState binds nothing, yet the content
            // view stays visible from the block above.
            when (state) {
                is ViewState.Loading -> Unit

                is ViewState.Content -> (state.value as? ShareCountdownState)?.let { shareCountdownState ->
                    bindCountdown(shareCountdownState)
                }

                is ViewState.Error -> showError(state.error)

                else -> Unit
            }
        }
        // The permission result goes through ifNotHandled: true starts the download through
        // startDownload, and false dismisses the dialog.
        eventManager.permissionResult().observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) startDownload(this) else dismiss() }
        }
    }


    private fun shareImage() {
        imageUri?.let { uri ->
            shareFile(getString(R.string.share), uri)
        }
    }

    private fun bindCountdown(state: ShareCountdownState) {
        // Any other ShareCountdownState variant leaves the views unchanged.
        if (state is ShareCountdownState.ShareCountdownContent) {
            getViewBinding()?.apply {
                setTitle(state.shareCountdown.title)
                description.text = state.shareCountdown.description
                dots.show()
                // Resets the image area before each download, so a rebind starts from the dots
                // alone.
                image.hide()
                imageError.hide()
                // Set before retryDownload, so getImageUrl already returns this countdown's URL
                // when the download is requested.
                imageUrl = state.shareCountdown.countdownImageUrl
                retryDownload(fragment = this@ShareCountdownFragment)
                // The button starts disabled, and this method never enables it again.
                shareButton.componentEnabled = false
                // If the button or its title is null, the button keeps the text it already has.
                state.shareCountdown.button?.let { buttonModel ->
                    buttonModel.title?.let { title ->
                        shareButton.text = title
                    }
                }
                // Tracking runs before sharing. When the tracking params are null, yield no event,
                // or carry an empty javascript string, tracking is skipped but the image is still
                // shared.
                shareButton.setSafeOnClickListener {
                    /* Analytics */

                    state.shareCountdown.button?.trackingParams?.fromJson(GoogleAnalyticsEvent::class)
                        ?.let { googleAnalyticsTrackingEvent ->
                            googleAnalyticsTrackingEvent.javascript.ifEmpty { null }?.let {
                                analyticsUtils.trackInWebView(googleAnalyticsTrackingEvent.javascript)
                            }
                        }

                    shareImage()
                }
            }
        }
    }

    private fun showError(error: Any?) {
        // NoInternet is set apart from every other error: formatStatus gets the inverse flag, and
        // the error view gets the flag itself.
        val statusNoInternet = error is ErrorResponse.NoInternet
        TrackingLogMessages()
            .formatStatus(
                !statusNoInternet,
                ShareCountdownFragment::class.java.simpleName,
                ""
            ).let { source ->
                getViewBinding()?.errorView?.apply {
                    // The this qualifier calls the error view's showError rather than this
                    // fragment's private method of the same name.
                    this.showError(statusNoInternet, source)
                    setAccessibilityDescription(getString(R.string.accessibility_error_view))
                }
            }
    }

    private fun setupToolbar(binding: ShareCountdownBinding) {
        binding.toolbar.apply {
            // The navigation click closes the dialog, just as a denied permission does.
            configureToolbar(
                this,
                onNavigationClick = { dismiss() }
            )
        }
        binding.errorView.apply {
            setup(viewModel, this@ShareCountdownFragment)
        }
    }

}
