/*
 * Parses a URL string, resolves it through the view model's URL manager, then switches to the main
 * dispatcher to update the UI. It either shows a title or opens the resolved URL.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.wellavik.libraries.android.extensions.openUri
import java.net.URL

suspend fun handleExternalUrl(
    url: String,
    viewModel: MainViewModelImpl,
) {
    try {
        // A malformed string throws here, and the catch then shows the raw string as the title.
        val originalUrl = URL(url)
        val transformedUrl = viewModel.urlManager.resolve(originalUrl)

        withContext(Dispatchers.Main) {
            // URL.path is never null, so a null resolution fails this test. For example, /news
            // resolving to /news shows the resolved URL's text.
            if (originalUrl.path == transformedUrl?.path) {
                viewModel.mainView.showTitle(textToDisplay = transformedUrl?.toString() ?: url)
            } else if (transformedUrl != null) {
                viewModel.mainView.activeDialog.openUri(transformedUrl.toString())
            } else {
                viewModel.mainView.showTitle(textToDisplay = url)
            }
        }
    } catch (e: Throwable) {
        // Any failure falls back to the original URL
        withContext(Dispatchers.Main) {
            viewModel.mainView.showTitle(textToDisplay = url)
        }
    }
}
