/*
 * Swaps a Material toolbar between two inflated layouts: a signed-in layout with title, names,
 * website link, message count and avatar, and a login layout with two buttons. setAuthMode and
 * setLogInSignUpMode each inflate their layout only when its binding is null. Before inflating,
 * they clear the toolbar's children and the other binding, so repeated calls in one mode rebind
 * the same views. bindLoggedUser maps a couple's data onto setAuthMode, and bindGuest routes
 * through setLogInSignUpMode. buildTitle and formatName derive the title text that setAuthMode
 * shows.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.home.HomeColorRes
import net.wellavik.planner.multi.home.HomeIntegers
import net.wellavik.planner.multi.home.HomeStrings
import net.wellavik.planner.multi.home.HomeTextStyles
import net.wellavik.planner.multi.home.databinding.HomeToolbarBinding
import net.wellavik.planner.multi.home.databinding.LoginToolbarBinding
import net.wellavik.planner.ui.views.avatar.AvatarView

class HomeScreenToolbar : MaterialToolbar {
    /**
     * At most one of the two bindings is non-null, and whichever one is set records the layout
     * currently inflated into the toolbar.
     */
    private var loginBinding: LoginToolbarBinding? = null
    private var homeBinding: HomeToolbarBinding? = null

    /**
     * This two-argument form is the one used by layout inflation, and it supplies
     * HomeIntegers.defaultStyleAttr as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, HomeIntegers.defaultStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Falls back to "user & partner" whenever the title or one of the names is missing
    fun buildTitle(title: String?, userName: String?, partnerName: String?): CharSequence {
        val defaultUserName = resources.getString(HomeStrings.PROFILE_NAME_HINT_USER)
        val defaultPartnerName = resources.getString(HomeStrings.PROFILE_NAME_HINT_PARTNER)
        // Default hints replace only missing names, and given names are cut to their first word,
        // so "Anna Maria" shows as "Anna".
        val displayUserName = if (userName.isNullOrEmpty()) defaultUserName else formatName(userName)
        val displayPartnerName = if (partnerName.isNullOrEmpty()) defaultPartnerName else formatName(partnerName)

        // Any missing piece discards the title: with title "Our day", userName "Anna" and
        // partnerName null, the result is "Anna & " followed by the partner hint. The title is
        // returned unchanged only when all three are present.
        return if (title.isNullOrEmpty() || userName.isNullOrEmpty() || partnerName.isNullOrEmpty()) {
            "${displayUserName} & ${displayPartnerName}"
        } else {
            title
        }
    }

    // Keeps only the first word of the name
    fun formatName(value: String): String = value.substringBefore(" ", value)

    fun setAuthMode(
        title: String?,
        userName: String?,
        partnerName: String?,
        partnerNameText: String?,
        websiteLinkText: String,
        avatarUrl: String?,
        avatarColor: Int?,
        messageCount: Int,
        onNameClick: (() -> Unit)?,
        onPartnerClick: (() -> Unit)?,
        onWebsiteClick: (() -> Unit)?,
        onMessagesClick: (() -> Unit)?,
        onAvatarClick: (() -> Unit)?,
    ) {
        // Inflating with attachToRoot true adds the layout straight into this toolbar, and
        // removing the login views first keeps the two layouts from stacking.
        if (homeBinding == null) {
            removeAllViews()
            loginBinding = null
            homeBinding = HomeToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        }
        homeBinding?.apply {
            titleView.text = buildTitle(title, userName, partnerName)
            // Each listener is set only for a non-null callback, so a null leaves whatever
            // listener the reused view already had.
            onNameClick?.let { action -> titleView.setClickAction { action() } }

            partnerNameView.styleNameView(partnerNameText)
            onPartnerClick?.let { action -> partnerNameView.setClickAction { action() } }

            websiteView.text = websiteLinkText
            onWebsiteClick?.let { action -> websiteView.setClickAction { action() } }

            messagesCountView.text = messageCount.toString()
            // The badge hides at zero, while the content description always carries the count,
            // including 0.
            messagesCountView.isVisible = messageCount > 0
            messages.contentDescription = resources.getString(
                HomeStrings.MESSAGES_DESCRIPTION,
                messageCount.toString()
            )
            onMessagesClick?.let { action -> messages.setClickAction { action() } }

            val avatarView: AvatarView = avatarView
            // The letter is the first character of the raw userName, not of the formatted name,
            // and a null or empty name gives no letter.
            avatarView.letter = userName?.takeIf { it.isNotEmpty() }?.first()?.toString()
            avatarView.imageUrl = avatarUrl
            // A null color sets the avatar color to null rather than keeping the previous one.
            avatarView.color = avatarColor?.let { ColorStateList.valueOf(it) }
            onAvatarClick?.let { action -> avatarView.setClickAction { action() } }
        }
    }

    /**
     * As a member extension, this is callable only inside this toolbar, and it switches a name
     * view between placeholder styling and name styling.
     */
    fun TextView.styleNameView(name: String?) {
        if (name.isNullOrEmpty()) {
            text = context.getString(HomeStrings.NAME_PLACEHOLDER)
            TextViewCompat.setTextAppearance(this, HomeTextStyles.PLACEHOLDER)
            setTextColor(ContextCompat.getColor(context, HomeColorRes.PLACEHOLDER))
        } else {
            text = name
            TextViewCompat.setTextAppearance(this, HomeTextStyles.NAME)
            setTextColor(ContextCompat.getColor(context, HomeColorRes.NAME))
            // These are set after setTextAppearance, so they override the typeface and size from
            // the name style, and the 14f is in scaled pixels.
            typeface = Typeface.DEFAULT
            textSize = 14f
        }
    }

    fun setLogInSignUpMode(
        onLogInClick: () -> Unit,
        onSignUpClick: () -> Unit,
    ) {
        // This mirrors the check in setAuthMode: the home views are removed and their binding
        // dropped before the login layout is inflated.
        if (loginBinding == null) {
            removeAllViews()
            homeBinding = null
            loginBinding = LoginToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        }
        loginBinding?.apply {
            // Unlike in setAuthMode, both callbacks are required and are attached on every call.
            loginButton.setSafeOnClickListener { onLogInClick() }
            signUpButton.setSafeOnClickListener { onSignUpClick() }
        }
    }

    /**
     * The toolbar of a signed-in couple as the home shows it: [title] or the couple's names, the
     * wedding date under them (or a placeholder that opens [onSettingsClick] while there is no
     * date), the countdown as the website link, the photo as avatar and the unread messages.
     */
    @Suppress("UNUSED_PARAMETER")
    fun bindLoggedUser(
        title: String?,
        coupleName: String?,
        photoUrl: String?,
        weddingDate: String?,
        daysLeftText: String,
        accountName: String?,
        roleId: Int?,
        messageCount: Int,
        onProfileClick: (() -> Unit)?,
        onSettingsClick: (() -> Unit)?,
        onWebsiteClick: (() -> Unit)?,
        onMessagesClick: (() -> Unit)?,
        onAccountClick: (() -> Unit)?,
    ) {
        // Splitting "Anna & Ben" gives user "Anna" and partner "Ben". A name without " & " yields
        // no partner, so buildTitle falls back to the hints. A null coupleName uses accountName as
        // the user.
        val names = coupleName?.split(" & ")
        // The arguments are repurposed: weddingDate fills the partner name view, daysLeftText the
        // website link, onSettingsClick the partner click and onAccountClick the avatar click. No
        // avatar color is passed, and roleId is not used.
        setAuthMode(
            title, names?.getOrNull(0) ?: accountName, names?.getOrNull(1), weddingDate, daysLeftText, photoUrl, null,
            messageCount, onProfileClick, onSettingsClick, onWebsiteClick, onMessagesClick, onAccountClick
        )
    }

    /** The toolbar of a guest: its two buttons open the alerts and the settings. */
    fun bindGuest(onAlertsClick: () -> Unit, onSettingsClick: () -> Unit) = setLogInSignUpMode(onAlertsClick, onSettingsClick)
}
