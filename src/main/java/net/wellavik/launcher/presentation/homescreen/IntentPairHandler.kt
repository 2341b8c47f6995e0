/*
 * Unpacks the pair as intent first and cover type second, and hands both to the view model's
 * handleImageResult.
 */
package net.wellavik.launcher.presentation.homescreen

import android.content.Intent
import net.wellavik.launcher.presentation.utils.CoverType

internal class IntentPairHandler(
    private val fragment: HomeScreenFragment
) : (Pair<Intent, CoverType>) -> Unit {
    override fun invoke(pair: Pair<Intent, CoverType>) {
        fragment.viewModel.handleImageResult(pair.first, pair.second)
    }
}
