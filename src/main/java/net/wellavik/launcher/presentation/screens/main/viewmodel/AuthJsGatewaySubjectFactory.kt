/*
 * Returns the result of b.f0(), typed over a Triple of a Boolean, AuthJsGatewayData and a String,
 * each time it is invoked.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import io.reactivex.subjects.b
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData

object AuthJsGatewaySubjectFactory : () -> b<Triple<Boolean, AuthJsGatewayData, String>> {
    override fun invoke(): b<Triple<Boolean, AuthJsGatewayData, String>> = b.f0()
}
