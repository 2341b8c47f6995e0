package net.wellavik.core.core_domain_linkslayer.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface LinksLayerRepository {
    fun linksLayerShowed(action: String): Single<Result<Boolean, CustomError>>
}
