/*
 * Use case for storing the remind-me-later time, matching ReviewRepository.setRemindMeLaterDate.
 */
package net.wellavik.core.core_domain_review.usecases.setremindmelaterdate

interface SetRemindMeLaterDateUseCase {
    /** [date] in epoch millis. */
    fun setRemindMeLaterDate(date: Long)
}
