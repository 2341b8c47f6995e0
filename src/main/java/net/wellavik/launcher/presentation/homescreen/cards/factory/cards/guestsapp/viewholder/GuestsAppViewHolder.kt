/*
 * Binds one guests-app home-screen card. Each text, image and button setting is copied into both
 * an empty-state layout and an album layout from the same binding, and only one of the two is
 * shown at a time. Album items and their click listener go only to the album layout, whose adapter
 * holds the list; callers set the items and then ask for a refresh. The ViewState is passed on to
 * a separate state view.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guest.GuestAlbumItem
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.databinding.GuestsAppCardBinding
import net.wellavik.libraries.android.extensions.setVisible

internal class GuestsAppViewHolder(
    private val binding: GuestsAppCardBinding,
    val installTrackingEvent: String,
    val isTracking: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    private var title: String? = null

    private var subtitle: String? = null

    private var buttonTitle: String? = null

    private var buttonAction: (() -> Unit)? = null

    private var imageUrl: String? = null

    private var state: ViewState = ViewState.ViewStateDefaults.Default

    private var showEmpty: Boolean = true

    fun setTitle(title: String?) {
        this.title = title
        binding.layoutEmpty.title = title
        binding.layoutAlbum.title = title
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
        binding.layoutEmpty.subtitle = subtitle
        binding.layoutAlbum.subtitle = subtitle
    }

    fun setState(value: ViewState) {
        state = value
        binding.stateView.state = value
    }

    fun setItemSelectedListener(listener: ((url: String) -> Unit)?) {
        binding.layoutAlbum.adapter.itemClickListener = listener
    }

    fun setPrimaryAction(action: (() -> Unit)?) {
        binding.primaryButton.setAction(action)
    }

    /**
     * A null URL leaves the images both layouts already show in place; neither is cleared.
     */
    fun setImageUrl(url: String?) {
        imageUrl = url
        if (url != null) {
            binding.layoutEmpty.setImageUrl(url = url)
            binding.layoutAlbum.setImageUrl(url = url)
        }
    }

    /**
     * Exactly one layout is visible afterwards: true shows the empty layout and hides the album,
     * and false does the reverse.
     */
    fun setShowEmpty(show: Boolean) {
        showEmpty = show
        binding.layoutEmpty.setVisible(visible = showEmpty)
        binding.layoutAlbum.setVisible(visible = !showEmpty)
    }

    fun setButtonTitle(buttonTitle: String?) {
        this.buttonTitle = buttonTitle
        binding.layoutEmpty.buttonTitle = buttonTitle
        binding.layoutAlbum.buttonTitle = buttonTitle
    }

    fun setButtonAction(action: (() -> Unit)?) {
        buttonAction = action
        binding.layoutEmpty.buttonAction = action
        binding.layoutAlbum.buttonAction = buttonAction
    }

    fun setItems(items: List<GuestAlbumItem>) {
        binding.layoutAlbum.set(items = items)
    }

    fun notifyAlbumChanged() {
        binding.layoutAlbum.refreshAdapter()
    }
}
