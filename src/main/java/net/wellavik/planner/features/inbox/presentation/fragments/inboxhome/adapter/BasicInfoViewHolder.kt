/*
 * Shows one informational row: bindInfo copies a title, a subtitle and an optional drawable onto
 * the binding's basicInfoView. InboxHomeAdapter uses it for its SubtitledFilterItem rows (view
 * type 2).
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.inbox.databinding.ItemBasicInfoBinding

class BasicInfoViewHolder(val binding: ItemBasicInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindInfo(title: String, subtitle: String, drawable: Drawable?) {
        binding.run {
            basicInfoView.run {
                this.title = title
                this.subtitle = subtitle
                this.drawable = drawable
            }
        }
    }
}
