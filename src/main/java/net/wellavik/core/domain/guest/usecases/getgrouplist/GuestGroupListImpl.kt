/*
 * Holds a GuestGroupRepository and implements GuestGroupList and Converter without a body of its
 * own.
 */
package net.wellavik.core.domain.guest.usecases.getgrouplist

import net.wellavik.core.domain.guest.domain.repositories.GuestGroupRepository
import net.wellavik.libraries.base.interfaces.Converter

class GuestGroupListImpl(private val guestGroupRepository: GuestGroupRepository) : GuestGroupList, Converter
