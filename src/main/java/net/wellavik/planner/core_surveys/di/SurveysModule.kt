/*
 * Registers one shared SurveysManager in Koin, so every injection point gets the same instance.
 */
package net.wellavik.planner.core_surveys.di

import net.wellavik.planner.core_surveys.managers.SurveysManager
import org.koin.dsl.module

fun surveysModule() = module {
    single { SurveysManager() }
}
