/*
 * Message composer with a text field, a send control and an attach control. Send is meaningful
 * only for non-blank trimmed text. Sending locks the input and shows a loading indicator until the
 * owner calls showIdleState again. A minimum length of 10 applies unless a feature flag turns it
 * off, in which case any non-blank text is sent. Results leave through nullable callbacks set by
 * the owner.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.accessibility.extensions.setAccessibilityDescription
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.MessageInputBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.MessageInputAccessibility
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class MessageInputView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), KoinComponent, MessageInputAccessibility {

    /**
     * Injected lazily through Koin. The minLength initializer reads it during construction, so a
     * FeatureFlags binding must be registered before this view is created.
     */
    private val flagSystemManager: FeatureFlags by inject()

    private val viewBinding: MessageInputBinding by lazy {
        MessageInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var onAttachFileClick: (() -> Unit)? = null
    var onSendMessageClick: ((String) -> Unit)? = null
    var onTooShortMessage: ((minLength: Int) -> Unit)? = null

    // No minimum message length is enforced when the flag is on
    private val minLength: Int = if (!flagSystemManager.isMinMessageLengthDisabled()) 10 else 0

    /**
     * The getter always returns a String, never null. Assigning null makes the EditText empty,
     * which clearText relies on.
     */
    var text: String?
        get() = viewBinding.messageInput.text.toString()
        set(value) {
            viewBinding.messageInput.setText(value)
        }

    val editText: EditText
        get() = viewBinding.messageInput

    /**
     * showIdleState binds the send and attach listeners. The enabled state is then derived from
     * the current text, because the watcher below only reacts to later edits.
     */
    init {
        showIdleState()
        viewBinding.sendButton.isEnabled = !text?.trim().isNullOrEmpty()
        viewBinding.sendMessageContainer.setAccessibleState(viewBinding.sendButton.isEnabled)
        viewBinding.messageInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Whitespace-only input counts as empty. For example, "   " trims to "" and
                    // disables the button.
                    viewBinding.sendButton.isEnabled = !s?.trim().isNullOrEmpty()
                    viewBinding.sendMessageContainer.setAccessibleState(viewBinding.sendButton.isEnabled)
                }
            }
        )
    }

    fun clearText() {
        text = null
    }

    fun hideKeyboard(view: View) {
        view.context.hideKeyboard(viewBinding.messageInput)
    }

    /**
     * Removes the attach and send listeners and disables typing so a message cannot be sent twice.
     * Only showIdleState restores them.
     */
    fun lockInput() {
        viewBinding.sendMessageIcon.hide()
        viewBinding.attachFile.setOnClickListener(null)
        viewBinding.sendMessageContainer.setOnClickListener(null)
        viewBinding.messageInput.isEnabled = false

        viewBinding.sendMessageLoading.run {
            show()
            setAccessibilityDescription(
                resources.getString(R.string.sending_message)
            )
        }
    }

    /**
     * Text is trimmed before checking, and blank text does nothing. With minLength 10, "  hello  "
     * trims to "hello" (5 characters) and calls onTooShortMessage(10) instead of sending.
     */
    fun bindSendButton(button: FrameLayout) {
        button.setClickAction { view ->
            if (minLength == 0) {
                (text?.trim()).takeIf { !it.isNullOrEmpty() }?.let {
                    submitMessage(it, view)
                }
            } else {
                text?.trim().takeIf { !it.isNullOrEmpty() }?.let { text ->
                    if (text.length >= minLength) {
                        submitMessage(text, view)
                    } else {
                        onTooShortMessage?.invoke(minLength)
                    }
                }
            }
        }
    }

    fun bindAttachButton(view: ImageView) {
        view.setClickAction {
            // Hides the keyboard before handing off, so the owner's attachment UI is not covered
            // by it.
            hideKeyboard(it)
            onAttachFileClick?.invoke()
        }
    }

    /**
     * The input is locked before the callback runs, so the owner must call showIdleState once
     * sending finishes to unlock it.
     */
    fun submitMessage(message: String, view: View) {
        lockInput()
        hideKeyboard(view)
        onSendMessageClick?.invoke(message)
    }

    /**
     * Restores the idle look and re-binds both click listeners that lockInput cleared.
     */
    fun showIdleState() {
        viewBinding.sendMessageIcon.show()
        viewBinding.sendMessageLoading.hide()
        bindAttachButton(viewBinding.attachFile)
        bindSendButton(viewBinding.sendMessageContainer)
        viewBinding.messageInput.isEnabled = true
    }
}
