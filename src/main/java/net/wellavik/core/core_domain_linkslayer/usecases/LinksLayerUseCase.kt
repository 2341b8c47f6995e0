package net.wellavik.core.core_domain_linkslayer.usecases

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface LinksLayerUseCase {
    /** Tells the backend, at the layer's own [action] URL, that the links layer was shown. */
    fun linksLayerShowed(action: String): Single<Result<Boolean, ErrorResponse>>
}
