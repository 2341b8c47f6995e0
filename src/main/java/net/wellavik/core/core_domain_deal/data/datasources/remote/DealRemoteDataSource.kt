package net.wellavik.core.core_domain_deal.data.datasources.remote

import io.reactivex.Single
import net.wellavik.core.core_domain_deal.data.datasources.remote.model.DealModel
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface DealRemoteDataSource {
    fun findAll(): Single<Result<DealModel, CustomError>>

    fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>>
}
