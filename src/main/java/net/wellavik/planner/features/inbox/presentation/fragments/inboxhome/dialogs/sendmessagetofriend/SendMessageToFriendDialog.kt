/*
 * A bottom sheet with a title, a spinner, a message line and the friend list, all built in code.
 * FriendListViewModel drives it through one viewState. getAllFriends fills the list; tapping a
 * friend stores it in picked and calls findConversation. A FriendConversation result hands its URL
 * to the callback and dismisses the sheet. Errors show in the message line, naming the picked
 * friend when no conversation was found.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter.FriendListAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendConversation
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendListContent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel.FriendListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The friends a message can be sent to. Friends carry no conversation address, so the one picked
 * is looked up among the inbox's conversations: its conversation's URL goes to
 * onConversationSelected and the sheet closes.
 */
class SendMessageToFriendDialog : BottomSheetDialogFragment() {

    private val viewModel: FriendListViewModel by viewModel()
    /**
     * Set only by create; when it is null, a found conversation just closes the sheet.
     */
    private var onConversationSelected: ((conversationUrl: String) -> Unit)? = null
    /**
     * The last friend tapped, used to name them in a NotFound error.
     */
    private var picked: Friend? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val loading = ProgressBar(context)
        // The ids let the message line and the list be found in the view tree.
        val message = TextView(context).apply { id = R.id.friendsMessage }
        val adapter = FriendListAdapter { friend ->
            picked = friend
            viewModel.findConversation(friend)
        }
        val list = RecyclerView(context).apply {
            id = R.id.friendsList
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Each state shows the spinner only for Loading and the message only for an error; content
        // either fills the list or finishes the pick.
        viewModel.viewState.observe(this) { state ->
            loading.setVisible(state == ViewState.Loading)
            message.setVisible(state is ViewState.Error)
            when (state) {
                is ViewState.Content -> when (val content = state.value) {
                    is FriendListContent -> adapter.updateItems(content.friends)
                    is FriendConversation -> {
                        onConversationSelected?.invoke(content.url)
                        dismiss()
                    }
                }
                is ViewState.Error -> message.text = picked.takeIf { state.error is FriendError.NotFound }
                    ?.let { getString(R.string.inbox_friend_no_conversation, it.name) }
                    ?: getString(R.string.inbox_friends_error)
                else -> {}
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.inbox_send_to_friend_title) })
            addView(loading)
            addView(message)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Friends are requested after the view exists, so the observer set up in onCreateView is
        // already in place to receive them.
        viewModel.getAllFriends()
    }

    companion object {
        /**
         * The only way to supply the callback; the sheet keeps it in a field.
         */
        fun create(onConversationSelected: (conversationUrl: String) -> Unit) = SendMessageToFriendDialog().apply {
            this.onConversationSelected = onConversationSelected
        }
    }
}
