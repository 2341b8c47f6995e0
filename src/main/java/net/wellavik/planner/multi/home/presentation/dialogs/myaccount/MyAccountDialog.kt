/*
 * Shows an account menu as a list: a header, one block per menu section and an optional logout
 * row, built from data handed in through the factory. Each row's click handler first sends
 * tracking, then either pushes a submenu, opens reviews, opens edit, settings or notifications
 * screens depending on the new-user-settings flag and the URL path, shares the app, or passes the
 * URL to the caller's callback and dismisses the parent dialog. Pushed screens are added with the
 * parent fragment manager into the container that holds this fragment's view and go onto the back
 * stack, so back returns here.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.myaccount

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuSection
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libraries.android.extensions.shareFileWithType as shareFileWithTypeDefaults
import net.wellavik.libraries.android.extensions.getDrawableByName
import net.wellavik.libraries.base.extensions.matchesPath
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.feature.user_settings.presentation.dialogs.notifications.NotificationsFragment
import net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.UserSettingsDialog
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.MyAccountBinding
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.MyAccountAdapter
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.model.MyAccountItem
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditDialog
import net.wellavik.planner.multi.home.presentation.fragments.reviews.ReviewsFragment
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment
import org.koin.android.ext.android.inject

/**
 * Every field below is set only by Factory.newInstance on the instance and is not written to a
 * Bundle, so a fragment built any other way has no menu, header text or callbacks.
 */
class MyAccountDialog : Fragment() {

    private val analyticsUtils: TrackingApi by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val environmentProvider: EnvironmentProvider by inject()
    private var headerTextRes: Int? = null
    private var headerSubtitle: String? = null
    private var menu: Menu? = null
    /**
     * Receives the URL chosen from the menu, from the logout row and from submenu clicks, not only
     * profile edits; dispatchUrl is the usual way it is called.
     */
    private var onEditProfileResult: ((String) -> Unit)? = null
    private var onEditDialogResult: ((Boolean) -> Unit)? = null
    private var onNotificationsClick: (() -> Unit)? = null
    private var onUserSettingsClick: (() -> Unit)? = null
    /**
     * Supplies editProfileData for EditDialog; while it is null, both edit actions do nothing.
     */
    private var host: HomeScreenViewModel? = null
    /**
     * Non-null only between onCreateView and onDestroyView; code run from callbacks reads it with
     * ?. for that reason.
     */
    private var binding: MyAccountBinding? = null
    private var userName: String? = null

    /**
     * Returns the section title row followed by one row per child, in the order the menu gives
     * them; a section with null children yields just the title row.
     */
    private fun buildSectionItems(section: MenuSection): List<MyAccountItem> {
        val list = mutableListOf<MyAccountItem>()
        list.add(MyAccountItem.Section(section.title.orEmpty()))
        // With the flag off, the first two list entries below are null, so titles matching the
        // settings or notifications headers are not highlighted. For example, a title equal to
        // user_settings_header gives true only when the flag is on.
        val hideNotificatinosAndSettigs = flagSystemManager.isNewUserSettingsEnabled()
        section.children?.forEach { item ->
            val icon = resolveIcon(item)
            val title = item.title.orEmpty()
            // Exact string equality against localized strings, so a menu title that differs in
            // case or spacing is not highlighted.
            val isReviewsActive = title in listOf(
                when(hideNotificatinosAndSettigs){
                    true -> getString(R.string.user_settings_header)
                    false -> null
                },
                when(hideNotificatinosAndSettigs){
                    true -> getString(R.string.notifications_settings_header)
                    false -> null
                },
                getString(R.string.menu_title_highlighted),
                getString(R.string.give_feedback_title),
                getString(R.string.menu_title_highlighted_extra)
            )

            // Tracking always runs first, then exactly one action is chosen.
            val onclick: () -> Unit = {
                trackMenuItemClick(item)

                val submenuList = item.submenu
                if( submenuList.isNullOrEmpty()) {
                    // Feedback items open reviews whatever their URL is.
                    if( item.type == MenuItem.Type.FEEDBACK) {
                        openReviews()
                    } else {
                        // A missing or unparsable URL gives a null path, so every pattern check
                        // fails and the else branch runs; with a null url that branch does nothing
                        // and the sheet stays open.
                        val path = item.url?.let { Uri.parse(it) }?.path
                        fun isUriWithPath(patternRes: Int) = path?.matchesPath(getString(patternRes)) == true
                        // The first match wins. Edit profile opens EditDialog with the flag on and an
                        // editable EditDialog with it off. My-account and notifications links fall
                        // through to URL dispatch when the flag is off.
                        when {
                            isUriWithPath(R.string.pattern_edit_profile) && hideNotificatinosAndSettigs -> { openEditDialog() }
                            isUriWithPath(R.string.pattern_my_account) && hideNotificatinosAndSettigs -> { openUserSettings() }
                            isUriWithPath(R.string.pattern_notifications) && hideNotificatinosAndSettigs -> { openNotifications() }
                            isUriWithPath(R.string.pattern_edit_profile) && !hideNotificatinosAndSettigs -> { openEditProfile() }
                            // Sharing is chosen regardless of the flag; the message embeds
                            // webBaseUrl followed by the download path.
                            isUriWithPath(R.string.pattern_share) -> {
                                shareFileWithTypeDefaults(
                                    getString(R.string.share_app_subject),
                                    "text/plain",
                                    getString(R.string.share_app_message, environmentProvider.webBaseUrl + getString(R.string.app_download_path)),
                                    getString(R.string.share_app_subject)
                                )
                            }
                            else -> item.url?.let { dispatchUrl(it) }
                        }
                    }
                } else {
                    // Any item with a non-empty submenu pushes the submenu, so its own URL and
                    // type are ignored.
                    openSubmenu(item)
                }
            }
            list.add(MyAccountItem.Item(title, icon, onclick, isReviewsActive))
        }
        return list
    }

    /**
     * Sends the item's javascript only when it is non-null and non-empty; otherwise nothing is
     * tracked.
     */
    private fun trackMenuItemClick(item: MenuItem) =
        item.trackingParams
            ?.javascript.takeIf { it?.isNotEmpty() == true }?.let {
                analyticsUtils.trackInWebView(it)
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to container; the fragment manager attaches the returned
        // root.
        binding = MyAccountBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so that pending callbacks such as the reviews toast find no binding
        // after the view is gone.
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so the container title is reset when a pushed screen is popped and
     * this one shows again.
     */
    override fun onResume() {
        super.onResume()
        (this.parentFragment as? ContainerSheetFragment)?.updateTitle(getString(R.string.my_account_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.populateList()
    }

    /**
     * Order is header, then sections in menu order, then logout last; a null menu leaves only the
     * header.
     */
    private fun populateRecycler(view: RecyclerView) {
        val list = mutableListOf<MyAccountItem>()
        list.add(
            MyAccountItem.Header(
                userName.orEmpty(),
                headerTextRes,
                headerSubtitle
            )
        )
        menu?.items?.forEach { list.addAll(buildSectionItems(it)) }
        menu?.logoutButton?.let {
            // Logout tracks like a menu item, forwards its URL if present, then dismisses;
            // dispatchUrl(null) only dismisses, because the URL has already been forwarded.
            list.add(MyAccountItem.Logout(it.title.orEmpty()){
                it.trackingParams?.javascript.takeIf {
                    it?.isNotEmpty() == true
                }?.let {
                    analyticsUtils.trackInWebView(it)
                }
                it.url?.let { onEditProfileResult?.invoke(it) }
                dispatchUrl(null)
            })
        }
        // The list is built once per view creation; later changes to menu are not shown until the
        // view is recreated.
        view.setAdapter(MyAccountAdapter(list))
    }

    private fun MyAccountBinding.populateList() {
        populateRecycler(this.list)
    }

    /**
     * A null or empty icon name gives null; otherwise the name gets a prefix, so "star" is looked
     * up as "prism_ic_star". Returns null while the fragment has no context.
     */
    private fun resolveIcon(item: MenuItem): Drawable? {
        val icon = item.icon.takeIf { !it.isNullOrEmpty() } ?: return null
        return context?.let { it.getDrawableByName("prism_ic_$icon") }
    }


    private fun openEditProfile() {
        // Shown through childFragmentManager, so the dialog belongs to this fragment; its result
        // lambda is empty.
        host?.let { EditDialog.newInstance(it.editProfileData(), true) {}.show(this.childFragmentManager.beginTransaction(),
                EditDialog::class.java.name) }

    }

    private fun openNotifications() {
        showNotificationsFragment()
    }

    private fun openUserSettings() {
        showUserSettingsFragment()
    }

    /**
     * Unlike openEditProfile, this dialog goes to the activity's fragment manager and passes the
     * edit result and user settings callbacks on; it needs both an activity and host.
     */
    private fun openEditDialog() {
        activity?.let { activity ->
            host?.let { EditDialog.newInstance(it.editProfileData(), 2, onEditDialogResult, onUserSettingsClick)
                    .show(activity.supportFragmentManager.beginTransaction(), EditDialog::class.java.name) }
        }
    }

    private fun openReviews() {
        showReviewsFragment()
    }

    private fun showReviewsFragment() {
        val transaction = parentFragmentManager.beginTransaction()

        // Must run while this fragment's view is attached to a parent view, since the cast is not
        // a safe cast.
        val containerViewId = (view?.parent as View).id
        // On completion the reviews screen pops itself off the back stack and a success toast is
        // queued in this fragment's toast container.
        val reviewsFragment = ReviewsFragment.create {
            parentFragmentManager.popBackStack()
            binding?.toastContainer?.run {
                GPToastManager.enqueue(
                    this,
                    GPToastType.CustomType(
                        R.color.toast_background,
                        R.color.toast_text,
                        0
                    ),
                    getString(R.string.give_feedback_success)
                )
            }
        }
        // add rather than replace, so this fragment stays underneath and reappears on back.
        transaction.add(containerViewId, reviewsFragment)
        transaction.addToBackStack(ReviewsFragment::class.java.name)
        transaction.commit()
    }

    private fun showNotificationsFragment() {
        val transaction = parentFragmentManager.beginTransaction()

        val containerViewId = (view?.parent as View).id
        // The same enter and exit animations are reused for pop, so going back plays them as well.
        transaction.setCustomAnimations(
            R.anim.fragment_enter,
            R.anim.fragment_exit,
            R.anim.fragment_enter,
            R.anim.fragment_exit
        )
        transaction.add(
            containerViewId,
            NotificationsFragment.newInstance(
                getString(R.string.notifications_settings_header)
            )
        )
        transaction.addToBackStack(NotificationsFragment::class.java.name)
        transaction.commit()
    }

    private fun showUserSettingsFragment() {
        val transaction = parentFragmentManager.beginTransaction()

        val containerViewId = (view?.parent as View).id
        transaction.setCustomAnimations(
            R.anim.fragment_enter,
            R.anim.fragment_exit,
            R.anim.fragment_enter,
            R.anim.fragment_exit
        )
        transaction.add(
            containerViewId,
            UserSettingsDialog.newInstance(getString(R.string.user_settings_header)) { dispatchUrl(null) }
        )
        transaction.addToBackStack(UserSettingsDialog::class.java.name)
        transaction.commit()
    }


    private fun openSubmenu(item: MenuItem) {
        showSubmenuFragment(item)
    }

    private fun showSubmenuFragment(item: MenuItem) {
        val transaction = parentFragmentManager.beginTransaction()
        // Safe cast here: with no parent view, nothing is added and an empty transaction is
        // committed.
        val containerViewId = (view?.parent as? View)?.id
        if (containerViewId != null) {
            transaction.setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_enter,
                R.anim.fragment_exit
            )
            // A URL picked in the submenu is forwarded to the caller and the sheet is dismissed.
            transaction.add(containerViewId, SubmenuFragment.newInstance(item.title, item.submenu) {
                onEditProfileResult?.invoke(it)
                dispatchUrl(null) })
            // Back stack entry is named by simple class name, while the other screens use the
            // qualified name.
            transaction.addToBackStack(SubmenuFragment::class.simpleName)
        }
        transaction.commit()
    }

    /**
     * A null url only dismisses; the parent is dismissed only when it is a DialogFragment,
     * otherwise nothing closes.
     */
    private fun dispatchUrl(url: String?) {
        url?.let { onEditProfileResult?.invoke(it) }
        (parentFragment as? DialogFragment)?.dismiss()
    }

    /**
     * The only place the fields are filled; onUserSettingsClick defaults to null, so host must be
     * passed by name when it is omitted.
     */
    companion object Factory {
        fun newInstance(
            userName: String?,
            headerTextRes: Int?,
            headerSubtitle: String?,
            menu: Menu?,
            onEditProfileResult: ((String) -> Unit)?,
            onEditDialogResult: ((Boolean) -> Unit)?,
            onNotificationsClick: (() -> Unit)?,
            onUserSettingsClick: (() -> Unit)? = null,
            host: HomeScreenViewModel?
        ) = MyAccountDialog().apply {
            // Assigned inside apply before the fragment is attached, so the lifecycle methods see
            // them already set.
            this.userName = userName
            this.headerTextRes = headerTextRes
            this.headerSubtitle = headerSubtitle
            this.menu = menu
            this.onEditProfileResult = onEditProfileResult
            this.onEditDialogResult = onEditDialogResult
            this.onNotificationsClick = onNotificationsClick
            this.onUserSettingsClick = onUserSettingsClick
            this.host = host
        }
    }
}
