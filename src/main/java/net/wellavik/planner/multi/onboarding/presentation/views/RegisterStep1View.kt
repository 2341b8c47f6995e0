/*
 * A form view that the screen drives through setters and callbacks: the screen fills the role
 * dropdown, reads name, email, password and selectedRoleId on next, and marks errors and loading.
 * The view checks nothing itself. Each press on next first clears the field errors shown and then
 * hands over to the screen's listener.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.lib_design_system.views.gpdropdown.DropdownEntry
import net.wellavik.planner.multi.onboarding.databinding.RegisterStep1ViewBinding

/**
 * Sign-up, step 1: the user's name, email, password and role. Next hands over to the screen,
 * which checks the email before step 2.
 */
class RegisterStep1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout becomes its child.
     */
    private val viewBinding = RegisterStep1ViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reading an empty field gives an empty string, never null.
     */
    var name: String
        get() = viewBinding.name.text.orEmpty()
        set(value) {
            viewBinding.name.text = value
        }

    var email: String
        get() = viewBinding.email.text.orEmpty()
        set(value) {
            viewBinding.email.text = value
        }

    /**
     * Read-only for callers; only resetForm empties it.
     */
    val password: String
        get() = viewBinding.password.text.orEmpty()

    /** The id of the role picked in the dropdown, null until one is. */
    var selectedRoleId: String? = null

    /** The role field's title and placeholder. */
    fun setRoleHint(hint: Pair<String, String>) {
        viewBinding.role.setTopLabel(hint.first)
        viewBinding.role.setPlaceHolder(hint.second)
    }

    fun setRoleDropDown(entry: DropdownEntry) {
        viewBinding.role.setPickerMode(entry)
    }

    fun setEmailError(error: String) {
        viewBinding.email.error = error
    }

    fun clearErrors() {
        viewBinding.name.error = null
        viewBinding.email.error = null
        viewBinding.password.error = null
    }

    /** Empties the fields and the role, keeping the role's options. */
    fun resetForm() {
        name = ""
        email = ""
        viewBinding.password.text = ""
        // Masks the password again after clearing it, so the field starts hidden.
        viewBinding.password.maskPassword()
        // Clears only the shown text; the picker mode set by setRoleDropDown stays.
        viewBinding.role.setText(null)
        selectedRoleId = null
    }

    fun startLoading() {
        viewBinding.next.isLoading = true
    }

    fun stopLoading() {
        viewBinding.next.isLoading = false
    }

    fun setOnNextClicked(listener: () -> Unit) {
        viewBinding.next.setSafeOnClickListener {
            // The errors of the last attempt are cleared before the listener runs, so only the new
            // ones show; the role field has no error to clear.
            clearErrors()
            listener()
        }
    }

    fun setOnCancelClicked(listener: () -> Unit) {
        viewBinding.cancel.setClickAction { listener() }
    }

    fun setOnLoginClicked(listener: () -> Unit) {
        viewBinding.login.setClickAction { listener() }
    }
}
