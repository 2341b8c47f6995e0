/*
 * Feeds a fixed list of linked accounts into a RecyclerView, one AccountViewHolder per row, and
 * reports the account whose unlink button was tapped through onAccountClick. Rows are inflated
 * with one shared LayoutInflater built on first use. Each bind gives the holder a callback that
 * captures that row's account.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.feature.user_settings.databinding.ItemAccountBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings

internal class AccountsAdapter(
    private val items: List<Settings.Account>
) : RecyclerView.Adapter<AccountViewHolder>() {

    var onAccountClick: ((Settings.Account) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val viewHolder = AccountViewHolder(inflateItem(parent))
        return viewHolder
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val accountItem: Settings.Account = items[position]
        holder.bind(accountItem)
        // This is reassigned on every bind, so a recycled holder reports the account it shows now,
        // not one it showed before.
        holder.onUnlinkClick = {
            onAccountClick?.invoke(accountItem)
        }
    }

    lateinit var layoutInflater: LayoutInflater

    private fun inflateItem(parent: ViewGroup): ItemAccountBinding {
        // The inflater is created once from the first parent's context and reused
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ItemAccountBinding.inflate(
            layoutInflater,
            parent,
            false
        )
    }
}
