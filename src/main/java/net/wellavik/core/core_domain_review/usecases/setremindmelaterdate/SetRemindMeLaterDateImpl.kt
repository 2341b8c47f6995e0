/*
 * Stores a remind-me-later date by forwarding the given Long unchanged to ReviewRepository and
 * returning the repository's result.
 */
package net.wellavik.core.core_domain_review.usecases.setremindmelaterdate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetRemindMeLaterDateImpl(private val reviewRepository: ReviewRepository) : SetRemindMeLaterDateUseCase {

    override fun setRemindMeLaterDate(date: Long) = reviewRepository.setRemindMeLaterDate(date)
}
