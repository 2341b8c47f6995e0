/*
 * Gives the inbox's colour and dimension resource ids readable names. Each value is the Int id
 * from R, to be resolved against a Context.
 */
package net.wellavik.planner.features.inbox

/** Named handles on the inbox views' colours in R (res/values/inbox.xml). */
object InboxColors {
    val bubbleSender = R.color.inbox_bubble_sender
    val bubbleReceiver = R.color.inbox_bubble_receiver
    val primary = R.color.inbox_primary
    val textHint = R.color.inbox_text_hint
}

/** Named handles on the inbox views' dimensions in R. */
object InboxDimens {
    val cardElevation = R.dimen.inbox_card_elevation
    val cardRadius = R.dimen.inbox_card_radius
    val cardPadding = R.dimen.inbox_card_padding
}
