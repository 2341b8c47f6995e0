/*
 * Adapts the presenter's flattened favourites list to a RecyclerView, asking the presenter for the
 * row count and for each row. Every row inflates the same layout, and FavouriteItemBinder picks
 * the header, card or footer look by position. Taps on a card pass the card's url to the
 * presenter's setFilter.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.FavouritesView
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import net.mariages.launcher.R

internal class FavouritesAdapter(
    private val presenter: FavouritesView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns zero when there is no presenter.
     */
    override fun getItemCount(): Int = presenter?.getFavouriteCount() ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FavouriteViewHolder)?.bind(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_list_directory_favourite,
                viewGroup,
                false
            )
        return FavouriteViewHolder(itemView)
    }

    fun getFavourite(position: Int): FavouriteGroup.Favourite? = presenter?.getFavourite(position)

    internal inner class FavouriteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        // Stays null until the first bind, so a tap before that is ignored.
        private var position: Int? = null
        private val binder = FavouriteItemBinder(itemView)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            this.position = position
            val favourite = getFavourite(position)
            // itemCount is passed so the binder can tell which position is the footer.
            binder.bind(favourite, position, itemCount, presenter)
        }

        override fun onClick(view: View) {
            val position = this.position ?: return

            // Taps on the header and the footer are ignored; the footer handles its own button
            // click.
            if (position > 0 && position < itemCount - 1) {
                val favourite = getFavourite(position)
                presenter?.setFilter(favourite?.url)
            }
        }
    }
}
