/*
 * A settings row that shows a title next to a switch. The title and the starting checked state can
 * come from XML attributes. Every change to the switch is passed to a single callback that can be
 * replaced.
 */
package net.wellavik.planner.feature.user_settings.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.feature.user_settings.databinding.UserSettingCellBinding

class UserSettingCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated layout becomes this view's children.
     */
    private val binding: UserSettingCellBinding =
        UserSettingCellBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The getter reads the text that is displayed. A null title is shown as empty text, so reading
     * it back gives "" rather than null.
     */
    var title: String?
        get() = binding.titleText.text.toString()
        set(value) {
            binding.titleText.text = value
        }

    /**
     * Only one callback is held, and each call to setOnChangeStatus replaces it.
     */
    private var onChangeStatus: ((isChecked: Boolean) -> Unit)? = null

    fun setOnChangeStatus(onChangeStatus: (isChecked: Boolean) -> Unit) {
        this.onChangeStatus = onChangeStatus
    }

    fun setChecked(checked: Boolean) {
        // When this changes the state, the change listener registered in init also fires and calls
        // onChangeStatus.
        binding.statusSwitch.isChecked = checked
    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.UserSettingCellView, defStyleAttr, 0)

            val title = typedArray.getString(R.styleable.UserSettingCellView_title)
            val isChecked =
                typedArray.getBoolean(R.styleable.UserSettingCellView_checked, false)

            this.title = title
            // This runs before the switch listener is registered below, so the starting state from
            // XML never triggers the callback.
            this.setChecked(isChecked)
            typedArray.recycle()
        }

        binding.statusSwitch.setOnCheckedChangeListener { buttonView, _ ->
            onChangeStatus?.invoke(buttonView.isChecked)
        }
    }
}
