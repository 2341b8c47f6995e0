/*
 * Declares an empty interface with no members to implement.
 */
package net.wellavik.core.domain.guest.usecases.linkrelatedguest



interface LinkRelatedGuestUseCaseContract
