/*
 * Shows a home-screen header card with a countdown, a background photo and a row of photo actions,
 * all driven by LiveData observed against the host's lifecycle. Every observer is attached once in
 * the constructor, so the holder has no separate bind step. The actions row is rebuilt on login
 * changes and again after each background URL emission, because its button choice depends on
 * whether a photo URL is present. One flag kept on the holder tracks whether the photo options
 * (new photo and share) are expanded.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.header.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setTintColor
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.home.HomeColorRes
import net.wellavik.planner.multi.home.HomeDrawables
import net.wellavik.planner.multi.home.HomePlurals
import net.wellavik.planner.multi.home.HomeStrings
import net.wellavik.planner.multi.home.databinding.CardHeaderBinding
import net.wellavik.planner.multi.home.databinding.HeaderActionsBinding
import net.wellavik.planner.multi.home.databinding.HeaderCountdownBinding

class CountdownViewHolder(
  isUserLogged: LiveData<Boolean>,
  isNotMarried: LiveData<Boolean>,
  daysLiveData: LiveData<String>,
  hoursLiveData: LiveData<String>,
  minutesLiveData: LiveData<String>,
  secondsLiveData: LiveData<String>,
  backgroundImageUrl: LiveData<String>,
  viewBinding: CardHeaderBinding,
  onActionClick: (() -> Unit)?,
  onShareClick: (() -> Unit)?
) : RecyclerView.ViewHolder(viewBinding.root) {

  /**
   * True while the new-photo and share actions are expanded; it starts collapsed and only the
   * three-dots click flips it.
   */
  private var photoAdded = false
  /**
   * Re-evaluated on every access by casting the item view's context, so the card must be inflated
   * with a context that implements LifecycleOwner, or the cast throws ClassCastException.
   */
  private val lifeCycleOwner: LifecycleOwner
    get() = itemView.context as LifecycleOwner

  init {
    prepareButtons(viewBinding.actionsView, isUserLogged, lifeCycleOwner, backgroundImageUrl, onActionClick, onShareClick)

    // The married label is shown only when isNotMarried emits false.
    isNotMarried.observe(lifeCycleOwner) {
      viewBinding.countdownView.married.setVisible(!it)
    }

    daysLiveData.observe(lifeCycleOwner) {
      // Each unit shows the raw string as its number, and a plural label chosen from the same
      // value parsed as an integer.
      viewBinding.countdownView.setCountdownUnit(viewBinding.countdownView.daysValue, viewBinding.countdownView.daysCopy, it, HomePlurals.countdownDays)
    }

    hoursLiveData.observe(lifeCycleOwner) {
      viewBinding.countdownView.setCountdownUnit(viewBinding.countdownView.hoursValue, viewBinding.countdownView.hoursCopy, it, HomePlurals.countdownHours)
    }

    minutesLiveData.observe(lifeCycleOwner) {
      viewBinding.countdownView.setCountdownUnit(viewBinding.countdownView.minutesValue, viewBinding.countdownView.minutesCopy, it, HomePlurals.countdownMinutes)
    }

    secondsLiveData.observe(lifeCycleOwner) {
      viewBinding.countdownView.setCountdownUnit(viewBinding.countdownView.secondsValue, viewBinding.countdownView.secondsCopy, it, HomePlurals.countdownSeconds)
    }

    // A null or empty URL shows the placeholder straight away, and a URL that fails to load falls
    // back to the same placeholder through onError.
    backgroundImageUrl.observe(lifeCycleOwner) { url ->
      viewBinding.photoImage.also { image ->
        url?.takeIf { it.isNotEmpty() }?.let { src ->
          image.loadImage(
            src,
            true,
            onError = { image.setImageResource(HomeDrawables.headerPhotoPlaceholder) }
          )
        } ?: image.setImageResource(HomeDrawables.headerPhotoPlaceholder)
      }
      // prepareButtons reads backgroundImageUrl.value once instead of observing it, so it runs
      // again here to re-register an isUserLogged observer that reapplies button visibility for
      // the new URL.
      prepareButtons(viewBinding.actionsView, isUserLogged, lifeCycleOwner, backgroundImageUrl, onActionClick, onShareClick)
    }
  }

  private fun prepareButtons(
    buttons: HeaderActionsBinding,
    isUserLogged: LiveData<Boolean>,
    lifeCycleOwner: LifecycleOwner,
    backgroundImageUrl: LiveData<String>,
    onActionClick: (() -> Unit)?,
    onShareClick: (() -> Unit)?
  ) {
    isUserLogged.observe(lifeCycleOwner) {
      // When logged out, the whole actions row is hidden and none of the buttons below is
      // configured.
      buttons.root.setVisible(it)
      if (it) {
        buttons.actionButton.also { button ->
          button.setVisible(backgroundImageUrl.value.isNullOrEmpty())
          button.setTintColor(button.context.getColorCompat(HomeColorRes.photoActionForeground))
          button.setClickAction { onActionClick?.invoke() }
        }

        buttons.threeDotsAction.also { button ->
          button.setVisible(!backgroundImageUrl.value.isNullOrEmpty())
          button.styleAsAdded()
          // Toggles the new photo and share actions
          button.setOnClickListener {
            // Trace: first click with photoAdded false styles it as removed, shows both options
            // and sets the flag true; the next click keeps the added style, hides both and sets it
            // back to false.
            button.styleAsAdded()
            if (photoAdded.not()) button.styleAsRemoved()
            buttons.newPhotoAction.setVisible(!photoAdded)
            buttons.shareAction.setVisible(!photoAdded)
            photoAdded = !photoAdded
          }
        }

        // Both options start hidden each time the row is set up and are revealed only by the
        // three-dots toggle.
        buttons.newPhotoAction.also { button ->
          button.hide()
          button.setClickAction { onActionClick?.invoke() }
        }

        buttons.shareAction.also { button ->
          button.hide()
          button.setClickAction { onShareClick?.invoke() }
        }
      }
    }
  }

  /**
   * Collapsed look: foreground tint on background fill, with the description announcing that
   * options can be shown.
   */
  private fun ImageView.styleAsAdded() {
    setTintColor(context.getColorCompat(HomeColorRes.photoActionForeground))
    setBackgroundColor(context.getColorCompat(HomeColorRes.photoActionBackground))
    contentDescription = resources.getString(HomeStrings.showPhotoOptionsDescription)
  }

  /**
   * Expanded look swaps the two colours and announces that the options can be hidden.
   */
  private fun ImageView.styleAsRemoved() {
    setTintColor(context.getColorCompat(HomeColorRes.photoActionBackground))
    setBackgroundColor(context.getColorCompat(HomeColorRes.photoActionForeground))
    contentDescription = resources.getString(HomeStrings.hidePhotoOptionsDescription)
  }

  /**
   * For example "07" shows "07" with quantity 7, while a non-numeric value such as "--" still
   * shows as text but picks the plural form for 0.
   */
  private fun HeaderCountdownBinding.setCountdownUnit(valueView: TextView, copyView: TextView, value: String, pluralRes: Int) {
    valueView.text = value
    (value.toIntOrNull() ?: 0).also { number ->
      copyView.text = root.resources.getQuantityString(pluralRes, number, number)
    }
  }
}
