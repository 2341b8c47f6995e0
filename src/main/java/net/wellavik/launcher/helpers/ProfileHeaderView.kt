/*
 * Shows a profile header that displays a logged-in user's avatar, name, role and message badge, or
 * a login button otherwise. Each assignment to userMenu rebinds every view and reports the user
 * through updateHomeTab. It also sets or clears the launcher icon badge count. Clicks on the
 * avatar, messages icon and login button are forwarded to the constructor callbacks.
 */
package net.wellavik.launcher.helpers

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale
import me.leolin.shortcutbadger.ShortcutBadger
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.mariages.launcher.R

/**
 * ProfileHeaderView is a custom FrameLayout view that displays user information
 * including avatar, name, role and messages icon, or a login button
 * when the user is not logged in.
 */

class ProfileHeaderView(
    context: Context,
    private val updateHomeTab: (user: MoreMenu.User?) -> Unit,
    private val onMoreMenuMessagesClicked: (String?) -> Unit,
    private val onMoreMenuProfileClicked: (url: String?) -> Unit,
    private val onProfileLoginClicked: () -> Unit
) : FrameLayout(context) {

    /**
     * Null is treated the same as a logged-out user.
     */
    var userMenu: MoreMenu.User? = null
        set(value) {
            field = value
            bindUser()
        }
    private lateinit var userProfile: LinearLayout
    private lateinit var avatarImage: RoundedImageView
    private lateinit var avatarLetter: TextView
    private lateinit var userName: TextView
    private lateinit var userRole: TextView
    private lateinit var userMessages: ImageView
    private lateinit var badgeMessages: TextView
    private lateinit var loginButton: Button

    /**
     * bindViews must run before bindUser, because bindUser reads the lateinit views and would
     * throw if they were unassigned.
     */
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.profile_header, this)
        bindViews()
        applyTextStyles()
        bindUser()
    }

    /**
     * Binds the user object to UI components and updates visibility and content.
     */
    private fun bindUser() {
        // Invisible rather than gone, so the login button and the profile area keep their space in
        // the layout.
        loginButton.apply {
            setVisibleOrInvisible(userMenu?.isLogged != true)
            setText(R.string.button_title_login)
            setTextColor(Color.WHITE)
        }
        userProfile.setVisibleOrInvisible(userMenu?.isLogged == true)
        // The badge shows only for a logged-in user with more than zero messages, so a null count
        // hides it.
        badgeMessages.setVisibleOrInvisible(
            userMenu?.isLogged == true && (userMenu?.messagesCount ?: 0) > 0
        )
        updateHomeTab(userMenu)
        userName.text = if (userMenu?.isLogged == true) userMenu?.name else null
        userRole.text = if (userMenu?.isLogged == true) userMenu?.role else null
        badgeMessages.text = if (userMenu?.isLogged == true) userMenu?.messagesCount.toString() else null
        // With no listener set, taps do nothing while logged out or when no messages URL exists.
        userMessages.setOnClickListener(
            if (userMenu?.isLogged == true && userMenu?.messagesUrl != null) {
                View.OnClickListener { handleMessagesClick(it) }
            } else {
                null
            }
        )
        bindAvatar()
        updateBadge()
    }

    /**
     *Handles the avatar image and fallback letter logic
     */
    private fun bindAvatar() {
        avatarImage.setOnClickListener(
            if (userMenu?.isLogged == true && userMenu?.profileUrl != null) {
                View.OnClickListener { handleProfileClick(it) }
            } else {
                null
            }
        )
        // With a null avatarUrl, neither branch runs, so the avatar image and letter keep whatever
        // the previous bind left.
        userMenu?.avatarUrl?.let { url ->
            if (!url.equals("null", ignoreCase = true)) {
                if (userMenu?.isLogged == true) {
                    avatarImage.borderColor = Color.WHITE
                    avatarImage.loadImage(url)
                    avatarLetter.text = ""
                } else {
                    showAvatarLetter()
                }
            } else {
                showAvatarLetter()
            }
        }
    }

    /**
     * Show first letter of user name in circular background.
     */
    private fun showAvatarLetter() {
        avatarImage.borderColor = Color.TRANSPARENT
        avatarImage.setImageBitmap(null)
        // Color.parseColor throws on an unrecognised colour string; the error is only logged and
        // the background is left unchanged.
        userMenu?.avatarColor?.let {
            try {
                avatarImage.setBackgroundColor(Color.parseColor(it))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Locale.ROOT keeps the uppercase letter the same whatever the device language is.
        avatarLetter.text =
            userMenu?.name?.uppercase(Locale.ROOT)?.firstOrNull().toString()
    }

    private fun bindViews() {
        userProfile = findViewById(R.id.userProfile)
        avatarImage = findViewById(R.id.avatarImage)
        avatarLetter = findViewById(R.id.tvAvatarLetter)
        userName = findViewById(R.id.userName)
        userRole = findViewById(R.id.userRole)
        userMessages = findViewById(R.id.userMessages)
        badgeMessages = findViewById(R.id.badgeMessages)
        loginButton = findViewById(R.id.loginButton)
        loginButton.setOnClickListener { handleLoginClick(it) }
    }

    private fun applyTextStyles() {
        userName.typeface =
            ResourcesCompat.getFont(context, R.font.proximanovabold)
        badgeMessages.setTextColor(badgeMessages.context.getColorCompat(android.R.color.white))
    }

    private fun handleProfileClick(view: View) {
        onMoreMenuProfileClicked(userMenu?.profileUrl)
    }

    private fun handleLoginClick(view: View) {
        onProfileLoginClicked()
    }

    /**
     * The count is pushed on every bind, and logging out or a zero count removes the badge from
     * the app icon.
     */
    private fun updateBadge() {
        val count = if (userMenu?.isLogged == true) {
            userMenu?.messagesCount ?: 0
        } else {
            0
        }

        if (count > 0) {
            ShortcutBadger.applyCount(context, count)
        } else {
            ShortcutBadger.removeCount(context)
        }
    }

    private fun handleMessagesClick(view: View){
        onMoreMenuMessagesClicked(userMenu?.messagesUrl)
    }

}
