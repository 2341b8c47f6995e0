/*
 * Mixin of accessibility helpers that a screen picks up by implementing the interface, with
 * default bodies written as binding and card extension functions. Each helper builds spoken text
 * from GuestListStrings resources. It then hands that text to the accessibility library's desc or
 * setupAccessibility helpers.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import net.wellavik.libraries.accessibility.extensions.desc
import net.wellavik.libraries.accessibility.extensions.setupAccessibility
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.databinding.RsvpEditCardsBinding
import net.wellavik.planner.multi.guestlist.databinding.RsvpEditInvitationBinding
import net.wellavik.planner.ui.views.switchcard.SwitchCardView

internal interface RsvpEditAccessibility {
    fun RsvpEditInvitationBinding.playAccessibilitySavingTemplate() {
        root.desc(root.resources.getString(GuestListStrings.SavingTemplate))
    }

    /**
     * A null name becomes an empty string, so the text then starts with a space before the saved
     * suffix.
     */
    fun RsvpEditInvitationBinding.playAccessibilityTemplateSaved(name: String?) {
        root.desc("${name.orEmpty()} ${root.resources.getString(GuestListStrings.SavedSuffix)}")
    }

    /**
     * Only the wedding and request cards get a state description here.
     */
    fun RsvpEditCardsBinding.setCardsAccessibility() {
        weddingCard.setCardStateDescription()
        requestCard.setCardStateDescription()
    }

    /**
     * The root description joins the title's current text with a suffix, so it goes stale if the
     * title changes after this call.
     */
    fun RsvpEditInvitationBinding.prepareAccessibility() {
        // Set content description for root view
        root.contentDescription = titleText.text.toString() + " " + root.resources.getString(GuestListStrings.ContentDescriptionSuffix)
        root.setupAccessibility(root.resources.getString(GuestListStrings.PrepareText))
    }

    fun RsvpEditInvitationBinding.setRequestLabelDescription() = with(requestLabel) {
        contentDescription = resources.getString(GuestListStrings.RequestLabelDescription)
    }

    /**
     * The card title comes first, then the matching label; for example, a card titled Ceremony
     * with included true reads Ceremony followed by the included label.
     */
    fun SwitchCardView.setSwitchCardDescription(included: Boolean) {
        desc("$title ${resources.getString(if (included) GuestListStrings.IncludedLabel else GuestListStrings.NotIncludedLabel)}")
    }

    // The state text is resolved lazily so it follows the card's current checked state
    private fun SwitchCardView.setCardStateDescription() {
        setupAccessibility(stateDescription = {
            resources.getString(if (cardChecked) GuestListStrings.CheckedLabel else GuestListStrings.UncheckedLabel)
        })
    }
}
