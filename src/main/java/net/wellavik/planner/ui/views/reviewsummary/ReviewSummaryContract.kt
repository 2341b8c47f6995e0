/*
 * Provides an extension, usable inside implementers, that builds one contentDescription.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.view.View

/**
 * Gives a review summary's info block one spoken description: title, subtitle, rating and the
 * number of reviews when there are any.
 */
interface ReviewSummaryContract {
    fun View.bindSummary(title: String?, subtitle: String?, count: Int, rating: Float) {
        // Example: title "Cafe", subtitle null, count 0 and rating 4.5 give "Cafe, 4.5/5". With a
        // count of 12 the text ends in ", 12".
        contentDescription = listOfNotNull(
            title,
            subtitle,
            "$rating/5",
            count.takeIf { it > 0 }?.toString(),
        ).joinToString(", ")
    }
}
