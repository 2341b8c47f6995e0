/*
 * Shared Koin parameter definition that yields two Int pairs, 1024 to 576 and 16 to 9.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

private val ImageSizeParams: ParametersDefinition = { parametersOf(1024 to 576, 16 to 9) }
