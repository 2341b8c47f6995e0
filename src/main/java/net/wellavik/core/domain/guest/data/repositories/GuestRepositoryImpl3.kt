/*
 * Serves guest lists, invitation templates, the wedding website, the request form and an
 * email-confirmation flag by calling the remote guest data source and turning its models into
 * domain entities with Converter.convert. Each method returns a Single of Result, and a Failure
 * from the source is passed on unchanged. Where a conversion sits inside try/catch, a thrown
 * exception becomes Failure(Unexpected) rather than an error signal of the Single. Only
 * getEmailConfirmation uses PreferencesProvider, which it reads and writes as a cache for a true
 * answer.
 */
package net.wellavik.core.domain.guest.data.repositories

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

class GuestRepositoryImpl3(
    private val preferencesProvider: PreferencesProvider,
    private val remoteGuestDS: RemoteGuestDataSource
) : GuestRsvpRepository, Converter {

    override fun getGuestListById(id: Int): Single<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDS.fetchGuests(id).map {
            when (it) {
                is Failure -> it
                is Success -> {
                    try {
                        // An empty remote list gives Success(emptyList). If any one item throws
                        // during conversion, the whole list is discarded and a single
                        // Failure(Unexpected) is returned instead of a partial list.
                        val data = it.value.map{itEntity -> itEntity.convert(GuestEntity::class)}
                        Success(data)
                    } catch (ex: Exception){
                        Failure(Unexpected(cause = ex))
                    }
                }
            }
        }
    }

    override fun saveInvitationTemplate(
        id: Int,
        input: InvitationTemplateInput
    ): Single<Result<InvitationTemplateEntity, CustomError>> {
        // The try covers only the input conversion and the building of the Single, which run when
        // this method is called. The map lambda runs later, on subscription, so an exception there
        // reaches the subscriber as an error of the Single, not as a Failure.
        return try {
            val remoteInput = input.convert(RemoteInvitationTemplateInput::class)
            remoteGuestDS.updateInvitationTemplate(id, remoteInput).map {
                when (it) {
                    is Success -> Success(it.value.convert(InvitationTemplateEntity::class))
                    is Failure -> it
                }
            }
        } catch (ex: Exception) {
            // Wrapping the failure in Single.just keeps the return type the same, so callers
            // handle a bad input the same way as a remote Failure.
            Single.just(Failure(Unexpected(cause = ex)))
        }
    }

    /**
     * Follows the same shape as saveInvitationTemplate: the input is converted eagerly, inside the
     * try, and the output is converted lazily, inside map.
     */
    override fun createWeddingWebsite(input: WebsiteInfoInput): Single<Result<WeddingWebsiteEntity, CustomError>> {
        return try {
            val remoteInput = input.convert(RemoteWebsiteInfoInput::class)
            remoteGuestDS.createWeddingWebsite(remoteInput).map {
                when (it) {
                    is Success -> Success(it.value.convert(WeddingWebsiteEntity::class))
                    is Failure -> it
                }
            }
        } catch (ex: Exception) {
            Single.just(Failure(Unexpected(cause = ex)))
        }
    }

    override fun getEmailConfirmation(
        preferencesName: String,
        key: String
    ): Single<Result<Boolean, CustomError>> {
        // A locally stored true flag skips the remote call; a remote true is stored locally.
        return Single.just(preferencesProvider.contains(preferencesName, key)).flatMap {
            // contains is evaluated as soon as the method is called, while getBoolean is read only
            // on subscription and only for a key that exists. A stored false falls through to
            // syncGuests, just as a missing key does.
            if (it) {
                val hasBeenShown = preferencesProvider.getBoolean(
                    preferencesName,
                    key
                )
                if (hasBeenShown) Single.just(Success(true))
                else remoteGuestDS.syncGuests()
            } else remoteGuestDS.syncGuests()
        }.doOnSuccess {
            // Only Success(true) is written. A cached true also reaches this step and is written
            // again. A stored false followed by a remote true becomes true, while a remote false
            // or a Failure never clears a stored value.
            if (it is Success && it.value) {
                preferencesProvider.putBoolean(preferencesName, key, it.value)
            }
        }
    }

    /**
     * Uses the same eager-input, lazy-output pattern as saveInvitationTemplate, calling
     * createInvitationTemplate on the source with no id.
     */
    override fun createInvitationTemplate(input: InvitationTemplateInput): Single<Result<InvitationTemplateEntity, CustomError>> {
        return try {
            val remoteInput = input.convert(RemoteInvitationTemplateInput::class)
            remoteGuestDS.createInvitationTemplate(remoteInput).map {
                when (it) {
                    is Success -> Success(it.value.convert(InvitationTemplateEntity::class))
                    is Failure -> it
                }
            }
        } catch (ex: Exception) {
            Single.just(Failure(Unexpected(cause = ex)))
        }
    }

    override fun getRequestForm(): Single<Result<RequestFormEntity, CustomError>> {
        return remoteGuestDS.fetchRequestForm().map {
            when (it) {
                is Failure -> it
                is Success -> {
                    try {
                        // The request form is a single object, so this one conversion decides
                        // between Success and Failure(Unexpected).
                        val data = it.value.convert(RequestFormEntity::class)
                        Success(data)
                    } catch (ex: Exception){
                        Failure(Unexpected(cause = ex))
                    }
                }
            }
        }
    }

    override fun addGuestEmail(
        id: Int,
        email: String
    ): Single<Result<Boolean, CustomError>> {
        // No entity conversion takes place: the source already yields a Boolean Result, whose
        // value is rewrapped in a new Success.
        return remoteGuestDS.removeMenuItem(id, email).map {
            when (it) {
                is Failure -> it
                is Success -> {
                    try {
                        Success(it.value)
                    } catch (ex: Exception){
                        Failure(Unexpected(cause = ex))
                    }
                }
            }
        }
    }

    override fun getGuestList(): Single<Result<List<GuestEntity>, CustomError>> {
        return remoteGuestDS.fetchAllGuests().map {
            when (it) {
                is Failure -> it
                is Success -> {
                    try {
                        // Follows the same all-or-nothing conversion rule as getGuestListById,
                        // applied to the list from fetchAllGuests, which takes no id argument.
                        val data = it.value.map{itEntity -> itEntity.convert(GuestEntity::class)}
                        Success(data)
                    } catch (ex: Exception){
                        Failure(Unexpected(cause = ex))
                    }
                }
            }
        }
    }
}
