/*
 * Contract that ReviewRepositoryImpl.sendReview forwards to unchanged; SendReviewUseCaseImpl later
 * turns its CustomError failures into ErrorResponse types.
 */
package net.wellavik.core.core_domain_review.data.datasources.remotereview

import io.reactivex.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteReviewDataSource {
    /** Success(true) on a 2xx answer; HTTP failures and no connection arrive as Failure. */
    fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>>
}
