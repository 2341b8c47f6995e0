/*
 * Declares an empty marker interface with no members to implement.
 */
package net.wellavik.core.domain.guest.usecases.getgrouplist



interface GuestGroupList
