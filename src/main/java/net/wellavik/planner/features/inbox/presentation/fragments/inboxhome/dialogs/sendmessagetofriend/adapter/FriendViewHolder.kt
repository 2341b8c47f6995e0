/*
 * Shows one friend row. bind fills the avatar and the name, then attaches the click callback and
 * the accessibility text to the whole row. The avatar either loads the friend's image URL or falls
 * back to a tinted background showing the name's first letter. Every path sets the image, initial
 * and background views itself rather than relying on what an earlier bind left on this holder.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setImageByName
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.features.inbox.databinding.FriendMessageBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import net.wellavik.planner.ui.databinding.IncMessageAvatarBinding

internal class FriendViewHolder(
    private val viewBinding: FriendMessageBinding
) : RecyclerView.ViewHolder(viewBinding.root), FriendMessageContract {

    fun bind(friend: Friend, onClick: () -> Unit) {
        bindAvatar(friend)
        bindName(friend)
        with(itemView) {
            setClickAction { onClick() }
            applyAccessibility()
        }
    }

    private fun bindAvatar(friend: Friend) {
        updateAvatar(
            avatarBinding = viewBinding.incMessageAvatar,
            friend = friend
        )
    }

    private fun bindName(map: Friend) {
        viewBinding.name.setText(map.name)
    }

    private fun updateAvatar(
        avatarBinding: IncMessageAvatarBinding,
        friend: Friend
    ) {
        // Only a non-null, non-empty imageUrl starts a load. A null avatar, a null URL or an empty
        // string goes straight to the letter fallback through the elvis branch; for example,
        // imageUrl "" ends in showInitialLetter.
        friend.avatar?.imageUrl?.takeIf { it.isNotEmpty() }?.let { imageUrl ->
            with(avatarBinding.image) {
                // All three views are set before the load starts, so the image appears only when
                // onSuccess calls show(), and onError switches to the initial letter instead.
                hideAvatar(avatarBinding)
                loadImage(
                    url = imageUrl,
                    withCrossFade = true,
                    onSuccess = { show() },
                    onError = { showInitialLetter(avatarBinding, friend) }
                )
            }
        } ?: showInitialLetter(avatarBinding, friend)
    }

    private fun hideAvatar(avatarBinding: IncMessageAvatarBinding) {
        with(avatarBinding) {
            image.makeInvisible()
            initial.hide()
            initialBackground.hide()
        }
    }

    /**
     * Serves both the no-URL case and a failed image load, so it resets the image view as well as
     * showing the letter.
     */
    private fun showInitialLetter(avatarBinding: IncMessageAvatarBinding, friend: Friend) {
        with(avatarBinding) {
            image.setImageByName(null)
            image.makeInvisible()
            initial.show()
            // Takes the first character of the name, so "Ana" gives "A".
            initial.text = friend.name.first().toString()
            initial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            initialBackground.show()
            // Fall back to a neutral grey when the avatar has no colour
            val avatarColor = friend.avatar?.colorHex.let { color ->
                if (!color.isNullOrEmpty()) color else "#C7C9C0"
            }
            // A non-empty colorHex such as "#FF0000" tints the background red. A null or empty
            // colorHex uses the fallback above.
            initialBackground.backgroundTintList = ColorStateList.valueOf(Color.parseColor(avatarColor))
        }
    }
}
