/*
 * Sets up screen-reader behaviour for the edit-profile dialog's view tree, as an interface whose
 * default methods any implementer can call on a root view. setUpAccessibility sets the window's
 * accessibility title when the context is an Activity, makes each listed view focusable and marks
 * the save button as a heading. It then starts a delayed pass on the lifecycle scope. That pass
 * walks the same id list, requests focus on each view and builds "label: value" descriptions for
 * the role, partner role, date and venue rows. The help views get their own accessibility
 * delegates. Both passes share getAccessibilityViews, so changing that list changes both.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.editprofile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.libraries.accessibility.extensions.requestAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.setAccessibilityFocusable
import net.wellavik.libraries.accessibility.extensions.setAccessibilityHeading
import net.wellavik.libraries.accessibility.extensions.setAccessibilityTitle

internal interface EditProfileAccessibility {
	/**
	 * Ids are visited in list order, and any id not found under the root is skipped by both
	 * passes.
	 */
	fun getAccessibilityViews(): List<Int> {
		return listOf(
			ViewIds.editProfileTitle,
			ViewIds.editProfileTitle,
			ViewIds.saveButton,
			ViewIds.profileImage,
			ViewIds.profileName,
			ViewIds.profileEmail,
			ViewIds.userPhoto,
			ViewIds.userRole,
			ViewIds.roleSeparator,
			ViewIds.partnerRole,
			ViewIds.weddingDate,
			ViewIds.dateHelp,
			ViewIds.roleHelp,
			ViewIds.weddingVenue,
		)
	}

	private fun applyAccessibilityViews(root: View) {
		getAccessibilityViews().forEach { id ->
			root.findViewById<View>(id)?.setAccessibilityFocusable()
		}
	}

	fun View.setUpAccessibility(
		coroutineScope: LifecycleCoroutineScope,
	) {
		(context as? Activity)?.let { activity ->
			val title = activity.getString(StringIds.weddingProfileAccessibilityTitle)
			activity.setAccessibilityTitle(title)
		}

		applyAccessibilityViews(this)
		findViewById<Button>(ViewIds.saveButton)?.setAccessibilityHeading()
		// Returns at once, because focus requests and descriptions run inside the launched
		// coroutine.
		resetAccessibilityFocus(coroutineScope)
	}

	// After a short delay, re-enables every view and refreshes the descriptions built from the current input values.
	private fun View.resetAccessibilityFocus(
		scope: LifecycleCoroutineScope,
	) {
		scope.launch(Dispatchers.Main) {
			// The pass waits 2000 ms, and if the lifecycle scope is cancelled before then, nothing
			// runs.
			delay(TimeUnit.SECONDS.toMillis(2))

			getAccessibilityViews().forEach { id ->
				val view = this@resetAccessibilityFocus.findViewById<View>(id) ?: return@forEach
				view.requestAccessibilityFocus()

				when (id) {
					ViewIds.userRole -> {
						val roleInput = this@resetAccessibilityFocus.findViewById<EditText>(ViewIds.userRoleInput)
						// A missing input field leaves only the label and colon, for example
						// "label: ".
						view.contentDescription =
							"${view.resources.getString(
								StringIds.userRoleLabel,
							)}: ${roleInput?.text ?: ""}"
					}

					ViewIds.partnerRole -> {
						val spouseRoleInput =
							this@resetAccessibilityFocus.findViewById<EditText>(ViewIds.partnerRoleInput)
						view.contentDescription =
							"${view.resources.getString(
								StringIds.partnerRoleLabel,
							)}: ${spouseRoleInput?.text ?: ""}"
					}

					ViewIds.weddingDate -> {
						val dateInput = this@resetAccessibilityFocus.findViewById<EditText>(ViewIds.weddingDateInput)
						view.contentDescription =
							"${view.resources.getString(
								StringIds.weddingDateLabel,
							)}: ${dateInput?.text ?: ""}"
					}

					ViewIds.dateHelp -> {
						view.setAccessibilityDelegate(DateHelpAccessibilityDelegate(view))
					}

					ViewIds.roleHelp -> {
						view.setAccessibilityDelegate(RoleHelpAccessibilityDelegate(view))
					}

					ViewIds.weddingVenue -> {
						// This label comes from the view's context, and a null context gives an
						// empty label rather than a crash.
						val venueLabel = view.context?.getString(StringIds.weddingVenueLabel).orEmpty()
						val venueText = this@resetAccessibilityFocus.findViewById<TextView>(ViewIds.weddingVenueText)
						view.contentDescription = "$venueLabel: ${venueText?.text ?: ""}"
					}
				}
			}
		}
	}
}
