/*
 * Fixes the set and order of onboarding carousel pages, each pairing a title string, a description
 * string and an image drawable. The pager adapter uses the declaration order as the page position
 * and the entry count as the page count, so adding or reordering entries changes the carousel
 * directly.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import net.wellavik.planner.multi.onboarding.OnboardingDrawables
import net.wellavik.planner.multi.onboarding.OnboardingResources

/**
 * Each annotation is applied to both the constructor parameter and the getter, so resource-type
 * lint checks cover callers on either side.
 */
enum class OnboardingPage(
    @param:StringRes @get:StringRes val titleRes: Int,
    @param:StringRes @get:StringRes val descriptionRes: Int,
    @param:DrawableRes @get:DrawableRes val imageRes: Int
) {
    FIRST(
        OnboardingResources.onboarding_first_page_title,
        OnboardingResources.onboarding_first_page_description,
        OnboardingDrawables.onboarding_first_page
    ),
    SECOND(
        OnboardingResources.onboarding_second_page_title,
        OnboardingResources.onboarding_second_page_description,
        OnboardingDrawables.onboarding_second_page
    ),
    THIRD(
        OnboardingResources.onboarding_third_page_title,
        OnboardingResources.onboarding_third_page_description,
        OnboardingDrawables.onboarding_third_page
    );
}
