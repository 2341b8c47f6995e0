/*
 * Lists what the invitation editor screen can ask of its view model. Most actions return nothing,
 * and their outcome reaches the screen as ViewState values on the LiveData from getViewStateData.
 * The few getters return values the screen reads directly.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import androidx.lifecycle.MutableLiveData
import java.io.File
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.FormValue
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo

/** The online-invitation editor: load, cover upload, fields, event, template, save and preview. */
interface RsvpEditOnlineInvitationsActions {
    fun initialize()
    /**
     * All actions report through this one LiveData. It is mutable, so anyone holding it can also
     * post to it.
     */
    fun getViewStateData(): MutableLiveData<ViewState>
    /**
     * Null when no template is in use.
     */
    fun getTemplateId(): Int?
    fun getTemplates(): List<InvitationInfo.InvitationTemplate>
    fun getWeddingInfo(): WeddingInfo?
    fun loadInvitationInfo()
    /**
     * Takes the picked image as a local File.
     */
    fun uploadCover(imageFile: File)
    fun showPreview()
    fun hasWeddingWebsite(): Boolean
    /** The wedding website just created, which the loaded invitation doesn't carry yet. */
    fun setWeddingWebsite(website: WeddingWebsite)
    fun selectTemplate(template: InvitationInfo.InvitationTemplate?)
    /**
     * Takes one FormValue per call, so each field change is applied on its own. The flag is passed
     * along with it.
     */
    fun updateForm(form: FormValue, postUpdate: Boolean)
    /**
     * Picks the event by id, not by Event object.
     */
    fun selectEvent(eventId: Int)
    fun saveTemplate()
}
