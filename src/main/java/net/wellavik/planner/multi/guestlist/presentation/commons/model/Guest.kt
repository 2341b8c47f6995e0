/*
 * The name and email fields are mutable and can be edited in place, while id, status and links
 * stay fixed; data-class equality and copy() use only the constructor fields.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/**
 * A guest as the lists show it, in the fields of the domain's guest. A related guest has the
 * [parentId] of its main guest, whose [relatedGuestList] holds it. [selected] is the list's own
 * selection and is not part of the answer.
 */
data class Guest(
    val id: Int,
    var name: String? = null,
    var lastName: String? = null,
    val fullName: String? = null,
    var email: String? = null,
    val status: Status? = Status.PENDING,
    val groupId: Int? = null,
    val parentId: Int? = null,
    val relatedGuestList: List<Guest> = emptyList()
) {
    /**
     * Declared in the body, so copy() resets it to false and equals ignores it; transient keeps
     * Gson from writing or reading it.
     */
    @Transient
    var selected: Boolean = false

    val isSelected: Boolean get() = selected

    /** The guest's answer for an event, sent by the backend as 0, 1 or 2. */
    enum class Status(val value: Int) {
        @SerializedName("0") PENDING(0),
        @SerializedName("1") ATTENDING(1),
        @SerializedName("2") DECLINED(2)
    }
}
