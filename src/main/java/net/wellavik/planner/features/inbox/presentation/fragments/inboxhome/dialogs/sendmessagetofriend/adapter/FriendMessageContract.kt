/*
 * Gives any implementing class a View extension that sets the friend-row accessibility text from a
 * string resource.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter

import android.view.View
import net.wellavik.libraries.accessibility.extensions.setupAccessibility
import net.wellavik.planner.features.inbox.R

internal interface FriendMessageContract {

    fun View.applyAccessibility() {
        setupAccessibility(resources.getString(R.string.friend_item_accessibility))
    }
}
