package net.wellavik.core.core_domain_linkslayer.data.datasources.remote

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

internal interface LinksLayerRemoteDataSource {
    fun linksLayerShowed(action: String): Single<Result<Boolean, CustomError>>
}
