/*
 * Saves an online invitation as a template through GuestRsvpRepository, either creating a new one
 * or overwriting an existing one. Both paths convert the caller's SaveInvitationTemplateInput to
 * InvitationTemplateInput with Converter, call the repository, and pass its Single through one
 * shared toResult step. That step converts the returned InvitationTemplateEntity to the caller's
 * KClass. It also folds refusals and thrown errors into Failure values, so the Single does not end
 * in an error.
 */
package net.wellavik.core.domain.guest.usecases.saveinvitationtemplate

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

/** Saves the online invitation as a new template, or over template [templateId]. */
interface SaveInvitationTemplateUseCase {
    /**
     * T is whatever type the caller asks for; the saved entity is converted to it.
     */
    fun <T : Any> createTemplate(input: SaveInvitationTemplateInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun <T : Any> updateTemplate(templateId: Int, input: SaveInvitationTemplateInput, type: KClass<T>): Single<Result<T, ErrorResponse>>

    /**
     * The overload without an id creates; the one with templateId updates.
     */
    fun <T : Any> run(input: SaveInvitationTemplateInput, type: KClass<T>) = createTemplate(input, type)
    fun <T : Any> run(templateId: Int, input: SaveInvitationTemplateInput, type: KClass<T>) = updateTemplate(templateId, input, type)
}

/** A template may be saved without an event ([eventId] null) or a cover. */
data class SaveInvitationTemplateInput(
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String,
    val eventId: Int?,
    val date: Long?,
    val location: String,
    val vendorId: Int?
)

/**
 * The catch-all kind for save failures other than no connection; the original error rides along as
 * cause.
 */
sealed class SaveInvitationTemplateError : ErrorResponse() {
    data class SaveInvitationFailure(override val cause: Throwable? = null) : SaveInvitationTemplateError()
}

internal class SaveInvitationTemplateUseCaseImpl(
    private val guestRsvpRepository: GuestRsvpRepository
) : SaveInvitationTemplateUseCase, Converter {
    /**
     * No extra checks here: nullable eventId, coverUrl, date and vendorId go to the converter as
     * they are.
     */
    override fun <T : Any> createTemplate(input: SaveInvitationTemplateInput, type: KClass<T>) =
        guestRsvpRepository.createInvitationTemplate(input.convert(InvitationTemplateInput::class)).toResult(type)

    /**
     * Same pipeline as createTemplate; only the repository call differs, and it takes templateId.
     */
    override fun <T : Any> updateTemplate(templateId: Int, input: SaveInvitationTemplateInput, type: KClass<T>) =
        guestRsvpRepository.saveInvitationTemplate(templateId, input.convert(InvitationTemplateInput::class)).toResult(type)

    /** Every failure but NoInternet, thrown errors included, becomes SaveInvitationFailure. */
    private fun <T : Any> Single<Result<InvitationTemplateEntity, CustomError>>.toResult(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        map { result ->
            when (result) {
                is Success -> Success(result.value.convert(type))
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else SaveInvitationTemplateError.SaveInvitationFailure(result.error)
                )
            }
        }.onErrorReturn { Failure(SaveInvitationTemplateError.SaveInvitationFailure(it)) }
}
