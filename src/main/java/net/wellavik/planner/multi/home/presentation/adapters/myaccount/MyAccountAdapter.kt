/*
 * Shows a fixed list of My Account rows, each a header, section, item or logout, all drawn with
 * one row layout. Every bind first resets what a recycled row may still carry, then fills the row
 * according to the item's kind.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount

import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.MyAccountItemBinding
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.model.MyAccountItem

/** The rows of the My Account menu, in the order given. */
class MyAccountAdapter(private val items: List<MyAccountItem>) : RecyclerView.Adapter<MyAccountAdapter.RowViewHolder>() {

    class RowViewHolder(val binding: MyAccountItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Taken at creation, before any bind changes the colour, so it holds the layout's own
         * title colours for resetting.
         */
        val defaultTitleColors = binding.itemTitle.textColors
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(MyAccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val binding = holder.binding
        val item = items[position]
        // Only items that have an icon show it. Headers, sections and logout rows never do.
        binding.itemIcon.setVisible(item is MyAccountItem.Item && item.icon != null)
        // Only items that are not highlighted use the plain typeface. Headers, sections, logout
        // and highlighted items are bold.
        binding.itemTitle.typeface = if (item is MyAccountItem.Item && !item.highlighted) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        // Reset because a recycled holder may have shown a clickable item or the logout colour.
        binding.root.isClickable = false
        binding.itemTitle.setTextColor(holder.defaultTitleColors)
        // A header joins its non-null parts with line breaks. An empty user name is dropped, and a
        // role string that is not found gives no line, so a name and a subtitle alone make two
        // lines.
        when (item) {
            is MyAccountItem.Header -> binding.itemTitle.text = listOfNotNull(
                item.userName.takeIf { it.isNotEmpty() }, item.headerTextRes?.let { roleText(binding, it) }, item.headerSubtitle
            ).joinToString("\n")
            is MyAccountItem.Section -> binding.itemTitle.text = item.title
            is MyAccountItem.Item -> {
                binding.itemTitle.text = item.title
                binding.itemIcon.setImageDrawable(item.icon)
                binding.root.setClickAction { item.onClick() }
            }
            is MyAccountItem.Logout -> {
                binding.itemTitle.text = item.title
                // Only logout uses the action colour. The reset above restores the default when
                // this holder later shows another row.
                binding.itemTitle.setTextColor(binding.root.context.getColor(R.color.action_enabled))
                binding.root.setClickAction { item.onClick() }
            }
        }
    }

    /** The role's name when [res] is one of the app's strings; nothing otherwise. */
    private fun roleText(binding: MyAccountItemBinding, res: Int): String? =
        try {
            // An id with no string throws Resources.NotFoundException, which becomes null. The
            // role line is then dropped instead of the bind failing.
            binding.root.resources.getString(res)
        } catch (notAString: Resources.NotFoundException) {
            null
        }
}
