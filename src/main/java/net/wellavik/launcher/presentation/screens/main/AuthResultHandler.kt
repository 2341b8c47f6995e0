/*
 * Turns an auth result triple into an AuthModel and launches it through the activity's
 * updateAppAlertViewModelProvider.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.planner.multi.auth.activities.auth.model.AuthModel
import net.wellavik.planner.multi.auth.activities.auth.model.AuthOptions

class AuthResultHandler(private val activity: MainActivity) : (Triple<Boolean, AuthJsGatewayData?, String?>) -> Unit {
    override fun invoke(it: Triple<Boolean, AuthJsGatewayData?, String?>) {
        // The first and second values go into AuthModel as they are. The third, nullable string is
        // first converted by AuthOptions.create.
        activity.updateAppAlertViewModelProvider.launch(AuthModel(it.first, it.second, AuthOptions.create(it.third)))
    }
}
