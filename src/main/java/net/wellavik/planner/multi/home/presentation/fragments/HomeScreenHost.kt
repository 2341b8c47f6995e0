/*
 * Implements the image-upload host callbacks and screen helpers for home screen hosts that supply
 * a view model, a home screen model and feature flags. bindObservers wires two event streams:
 * action events open the camera or gallery for an image slot, and result events pass the picked
 * image to the home screen's onImageResult. renderState switches the binding between the status,
 * content and loading views. showVendorSearch opens the vendor search dialog once per stored
 * preference.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog.VendorSearchBehavior
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.utils.ImageSourceHelper
import net.wellavik.launcher.presentation.utils.ImageUploadUtils
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.multi.home.databinding.HomeBinding

interface HomeScreenHost : ImageUploadUtils.Host {

    fun getViewModel(): BaseViewModel
    fun getHomeScreen(): HomeScreenViewModel
    fun getFlagSystemManager(): FeatureFlags

    override fun bindObservers(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        hscImagesManager: ImageUploadUtils
    ) {
        // Open the requested image source for the cover or one of the avatars
        getViewModel().getImageActionEvent().observe(lifecycleOwner) { event ->
            event?.ifNotHandled { coverId ->
                when (coverId) {
                    701 -> ImageSourceHelper.openCamera(activity,
                        hscImagesManager, CoverType.COVER
                    )

                    702 -> ImageSourceHelper.openGallery(activity,
                        hscImagesManager, CoverType.COVER
                    )

                    703 -> ImageSourceHelper.openCamera(activity,
                        hscImagesManager, CoverType.USER_AVATAR
                    )

                    704 -> ImageSourceHelper.openGallery(activity,
                        hscImagesManager, CoverType.USER_AVATAR
                    )

                    705 -> ImageSourceHelper.openCamera(activity,
                        hscImagesManager, CoverType.PARTNER_AVATAR
                    )

                    706 -> ImageSourceHelper.openGallery(activity,
                        hscImagesManager, CoverType.PARTNER_AVATAR
                    )

                    else -> Unit
                }
            }
        }
        // Hand picked images over to the home screen
        getViewModel().getImageResultEvent()
            .observe(lifecycleOwner) { event ->
            event?.ifNotHandled { pair ->
                getHomeScreen().onImageResult(
                    pair.first,
                    pair.second
                )
            }
        }
    }

    fun HomeBinding.renderState(currentState: ViewState2) {
        when {
            currentState is ViewState2.Status -> {
                // A null flag counts as online. For example, a null flag gives isNoInternet false,
                // so formatStatus receives true and showError receives false.
                val isNoInternet = currentState.flag ?: false
                val message = TrackingLogMessages().formatStatus(
                    !isNoInternet, "HomeScreenFragmentV2", currentState.message.orEmpty()
                )
                statusView.showError(isNoInternet, message)
                contentView.hide()
                loadingView.hide()
            }

            currentState is ViewState2.Content -> {
                contentView.show()
                loadingView.hide()
                statusView.hide()
            }

            // The default state type and the single ViewStateKind value both show the loading view
            // and post a loading-shown event. Any other state leaves the views as they are.
            currentState is ViewState2.ViewStateDefaults || currentState == ViewState2.ViewStateKind -> {
                loadingView.show()
                contentView.hide()
                statusView.hide()
                getViewModel().getLoadingShownEvent().postValue(
                    Event(true)
                )
            }
        }
    }

    fun showVendorSearch(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        behavior: VendorSearchBehavior
    ) {
        // The dialog is shown at most once. The preference is set before the dialog is built, so
        // every later call skips this body.
        if (!getHomeScreen().getPreferences().isVendorSearchShown()) {
            getHomeScreen().getPreferences().setVendorSearchShown(true)
            val vendorSearchFlag =
                getFlagSystemManager().getVendorSearchFlag()
            val vendorFragment =
                VendorSearchDialog.create(
                    getHomeScreen(), lifecycleOwner, behavior, vendorSearchFlag
                )
            // The dialog is shown through a new transaction from the activity's support fragment
            // manager under a fixed tag.
            vendorFragment.show(
                activity.supportFragmentManager.beginTransaction(),
                "vendor_search_fragment"
            )
        }
    }
}
