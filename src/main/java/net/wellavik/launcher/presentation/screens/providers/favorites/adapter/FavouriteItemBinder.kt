/*
 * Fills one list row by picking one of three sibling layouts inside the same item view, using the
 * row's position. The first position gets the header and the last position gets the footer. Every
 * other position gets a default card with an image, a title, a description and a booked badge.
 * Each bind looks up the views again and shows only the chosen layout before filling it. Card
 * image sizes come from a width computed once per binder and then cached. Any exception while
 * binding is printed and not rethrown.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.adapter

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.launcher.presentation.core.view.ImageViewCenterCropRoundedCorners
import net.wellavik.launcher.presentation.screens.providers.FavouritesView
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import net.wellavik.libraries.android.extensions.getMipmapId
import net.mariages.launcher.R

internal class FavouriteItemBinder(private val itemView: View) {

    companion object

    private var header: ConstraintLayout? = null
    private var defaultLayout: ConstraintLayout? = null
    private var footer: FrameLayout? = null

    /**
     * Zero means the width has not been computed yet. Once set, the value is reused for every
     * later bind by this binder.
     */
    private var cachedWidth: Int = 0

    /**
     * Position 0 is checked first, so with itemCount 1 the only row is a header. With itemCount 5,
     * position 0 is the header, 4 is the footer and 1 to 3 are default cards.
     */
    fun bind(favourite: FavouriteGroup.Favourite?, position: Int, itemCount: Int, presenter: FavouritesView?) {
        try {
            // Views are looked up again on every bind because the three layouts live in the same
            // inflated item.
            findViews()

            if (position == 0){
                showHeaderLayout()
                bindHeader(favourite)
            } else if (position == itemCount - 1) {
                showFooterLayout()
                bindFooter(favourite, presenter)
            } else {
                showDefaultLayout()
                bindDefault(favourite)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun bindDefault(favourite: FavouriteGroup.Favourite?) {
        val containerBackground =
            defaultLayout?.findViewById<FrameLayout?>(R.id.containerBackground)

        val ivBackground = defaultLayout?.findViewById<ImageView?>(R.id.ivBackground)
        val ivImage = defaultLayout?.findViewById<ImageViewCenterCropRoundedCorners?>(R.id.ivImage)
        val tvTitle = defaultLayout?.findViewById<TextView?>(R.id.tvTitle)
        val tvDescription = defaultLayout?.findViewById<TextView?>(R.id.tvDescription)

        val clBooked = defaultLayout?.findViewById<ConstraintLayout?>(R.id.clBooked)

        //Set image size
        containerBackground?.layoutParams?.width = getImageWidth()
        // Height is 65% of the width. For example, a width of 504 gives a height of 327.
        containerBackground?.layoutParams?.height = (getImageWidth() * 0.65f).toInt()
        ivImage?.layoutParams?.width = getImageWidth()
        ivImage?.layoutParams?.height = (getImageWidth() * 0.65f).toInt()

        // With an image, the booked badge is updated only when the loader calls back, on either of
        // its two callbacks. Without an image, the badge is set at once and the fallback icon is
        // shown.
        if (favourite != null && !favourite.image.isNullOrEmpty()) {
            // Show Image
            containerBackground?.visibility = View.INVISIBLE
            ivImage?.visibility = View.VISIBLE
            ivImage?.loadImageWithCallbacks(
                favourite.image,
                {
                    setBookedVisibility(clBooked, favourite.booked)
                },
                {
                    setBookedVisibility(clBooked, favourite.booked)
                }
            )
        } else {
            setBookedVisibility(clBooked, favourite?.booked)
            // Show default image
            containerBackground?.visibility = View.VISIBLE
            ivImage?.visibility = View.INVISIBLE

            if (ivBackground != null) {
                // The icon name is looked up as a mipmap by name. A null icon becomes an empty
                // name.
                ivBackground.setImageResource(ivBackground.context.getMipmapId(favourite?.icon.orEmpty()))
            }
        }

        tvTitle?.text = favourite?.title
        tvDescription?.text = favourite?.description
    }

    private fun bindFooter(favourite: FavouriteGroup.Favourite?, presenter: FavouritesView?) {
        val btnViewAll = footer?.findViewById<Button?>(R.id.btnViewAll)
        btnViewAll?.text = favourite?.buttonTitle
        // The footer button passes the footer row's buttonUrl to setFilter.
        btnViewAll?.setOnClickListener {
            presenter?.setFilter(favourite?.buttonUrl)
        }
    }

    private fun bindHeader(favourite: FavouriteGroup.Favourite?) {
        val tvTitle = header?.findViewById<TextView?>(R.id.tvTitle)
        val tvCounter = header?.findViewById<TextView?>(R.id.tvCount)

        tvTitle?.text = favourite?.sectionTitle
        // A null sectionNumber leaves the counter text null.
        tvCounter?.text = favourite?.sectionNumber?.toString()
    }

    // Private Functions

    private fun getImageWidth(): Int {
        // Width is the screen width minus three decoration gaps, split across two columns. For
        // example, a width of 1080 px with a 24 px decoration gives (1080 - 72) / 2 = 504.
        return if (cachedWidth != 0){
            // Reuse last calculated item width
            cachedWidth
        } else {
            // Calculate width taking into account display size and presentation margins
            cachedWidth = (
                (
                    (
                        itemView.resources.displayMetrics.widthPixels -
                            itemView.resources.getDimension(R.dimen.vendors_favourites_item_decoration) * 3f
                        ) / 2
                    )
                ).toInt()

            cachedWidth
        }
    }

    private fun findViews() {
        header = itemView.findViewById(R.id.itemHeader)
        defaultLayout = itemView.findViewById(R.id.itemDefault)
        footer = itemView.findViewById(R.id.itemFooter)
    }

    private fun setBookedVisibility(clRoot: ConstraintLayout?, isBooked: Boolean?) {
        // Both false and null hide the badge. INVISIBLE keeps its layout space, so the card does
        // not shift.
        if (isBooked == true) {
            clRoot?.visibility = View.VISIBLE
        } else {
            clRoot?.visibility = View.INVISIBLE
        }
    }

    private fun showDefaultLayout() {
        header?.visibility = View.GONE
        defaultLayout?.visibility = View.VISIBLE
        footer?.visibility = View.GONE
    }

    private fun showFooterLayout() {
        header?.visibility = View.GONE
        defaultLayout?.visibility = View.GONE
        footer?.visibility = View.VISIBLE
    }

    /**
     * In each show function, exactly one of the three layouts is VISIBLE and the other two are
     * GONE.
     */
    private fun showHeaderLayout() {
        header?.visibility = View.VISIBLE
        defaultLayout?.visibility = View.GONE
        footer?.visibility = View.GONE
    }

}
