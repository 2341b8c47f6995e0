/*
 * Builds a titled input row configured from XML. Init reads the input type, title, text, hint and
 * an editable flag from the BannerInputLayout styleable. After that, the properties read and write
 * the inflated title and edit text directly.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.ViewBannerInputLayoutBinding

/**
 * attrs is non-null, so this view can only be built with an attribute set, as when it is inflated
 * from XML.
 */
class BannerInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewBannerInputLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.titleText.text.toString()
        set(value) {
            binding.titleText.text = value
        }
    var hint: String
        get() = binding.editText.hint.toString()
        set(value) {
            binding.editText.hint = value
        }
    var inputType: Int
        get() = binding.editText.inputType
        set(value) {
            binding.editText.inputType = value
        }
    var text: String
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BannerInputLayout, defStyleAttr, 0
        )
        // Missing attributes fall back to plain text input, empty strings and editable = true.
        inputType = typedArray.getInt(R.styleable.BannerInputLayout_inputType, InputType.TYPE_CLASS_TEXT)
        title = typedArray.getString(R.styleable.BannerInputLayout_title) ?: ""
        text = typedArray.getString(R.styleable.BannerInputLayout_android_text) ?: ""
        hint = typedArray.getString(R.styleable.BannerInputLayout_android_hint) ?: ""

        val editable = typedArray.getBoolean(R.styleable.BannerInputLayout_editable, true)
        setEditable(editable = editable)
        // Recycled only after the last attribute has been read.
        typedArray.recycle()
    }

    /**
     * Leaves the field clickable in both modes and toggles only focusability, so a non-editable
     * field still takes taps but never gets keyboard focus.
     */
    fun setEditable(editable: Boolean) {
        binding.editText.isClickable = true
        binding.editText.isFocusable = editable
    }
}
