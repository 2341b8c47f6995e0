/*
 * Adapter that forwards the selected text to a two-argument callback and always passes null as the
 * id.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

private class TextSelectionCallback(
    private val onSelected: (String, String?) -> Unit,
) : Function2<String, String, Unit> {
    override fun invoke(text: String, id: String) {
        onSelected(text, null)
    }
}
