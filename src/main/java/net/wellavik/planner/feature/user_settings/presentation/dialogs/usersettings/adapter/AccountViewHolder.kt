/*
 * Shows one linked account in a list row: it writes the account's email and name into the bound
 * views, showing null as empty text, and passes unlink taps to onUnlinkClick.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.adapter

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.feature.user_settings.databinding.ItemAccountBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings

internal class AccountViewHolder(
    private val viewBinding: ItemAccountBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    var onUnlinkClick : (() -> Unit)? = null

    fun bind(account: Settings.Account) {
        setEmailText(account.email.orEmpty())
        setNameText(account.name.orEmpty())

        // The lambda reads onUnlinkClick at tap time, so a callback set after bind still fires,
        // and a tap with none set does nothing.
        viewBinding.unlinkbtn.setClickAction {
            onUnlinkClick?.invoke()
        }
    }

    private fun setEmailText(text: String) {
        viewBinding.email.setText(text)
    }

    private fun setNameText(text: String) {
        viewBinding.name.setText(text)
    }
}
