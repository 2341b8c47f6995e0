/*
 * An expandable-list row that shows and edits one guest's name, last name, group, age range,
 * gender, hotel choice and notes, and keeps the view model's current guest in step with those
 * views. bindView builds the view binding and bindViews wires the name suggestion dropdown, text
 * watchers, label clicks and hotel switch, then subscribes to the view model's streams. Each
 * stream value goes through a setter that stores it in a field and, if a binding exists, pushes it
 * into the views. Typing or picking a suggestion writes straight into the guest value. Each rebind
 * clears the previous bind's subscriptions held in bindDisposables.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.adapters.items

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.accessibility.extensions.isTalkbackEnabled
import net.wellavik.libraries.accessibility.extensions.setAccessibilityDescription
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.GuestListLayouts
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.GuestListViewIds
import net.wellavik.planner.multi.guestlist.databinding.GuestInformationBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestFormContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.errors.FieldError
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.errors.NoError
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestSuggestion
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableAdapterItem
import net.wellavik.planner.ui.views.formlabel.FormLabelView

/**
 * Every view model call is null-guarded, so with a null view model the row only displays what its
 * setters receive. errorEnabled starts as given, is read by bindEditable, and is recomputed by
 * setErrorMessage.
 */
class GuestInformationItem(
    private val viewModel: GuestFormContract.GuestFormViewModel?,
    private var errorEnabled: Boolean = false
) : ExpandableAdapterItem() {

    /**
     * Recreated on every bindViews call; both the name field dropdown and handleSuggestionSelected
     * read from the current instance.
     */
    private var suggestionAdapter: ArrayAdapter<FormInfoGuestSuggestion>? = null
    private var binding: GuestInformationBinding? = null
    /**
     * The watchers are kept so the next bindViews can remove them before adding new ones, which
     * stops a reused field from running two watchers per edit.
     */
    private var nameWatcher: TextWatcher? = null
    private var lastNameWatcher: TextWatcher? = null

    /** The last bind's subscriptions. The form also clears them when its view is destroyed. */
    val bindDisposables = CompositeDisposable()

    /**
     * Last values passed to the setters, kept even when no binding exists; notes is read later by
     * the notes click and the notes subscription.
     */
    private var guestName: String? = null
    private var lastName: String? = null
    private var errorMessage: String? = null
    private var hotelNeeded: Boolean? = null

    /**
     * Label texts, kept so each content description is built from the same value that was shown.
     */
    private var groupLabelText: String? = null
    private var ageRangeLabelText: String? = null
    private var genderLabelText: String? = null
    private var notes: String? = null

    override fun getLayoutRes(): Int =
        GuestListLayouts.guest_information

    /**
     * Drops the reference to the bound views when this item is garbage collected.
     */
    override fun finalize() {
        binding = null
    }

    /**
     * A null view is ignored; the binding field is set only after bindViews has wired the new
     * views.
     */
    override fun bindView(view: View?, position: Int) {
        if (view != null) {
            val guestInformationBinding = GuestInformationBinding.bind(view)
            bindViews(guestInformationBinding)
            binding = guestInformationBinding
        }
    }

    /**
     * With no binding there is no context, so the error is dropped. NoError clears the message,
     * FieldError shows the name error, and any other ErrorResponse changes nothing.
     */
    private fun showError(response: ErrorResponse) {
        binding?.root?.context?.let { context ->
            when (response) {
                is NoError -> setErrorMessage(null)
                is FieldError -> setErrorMessage(context.getString(GuestListStrings.name_error))
                else -> Unit
            }
        }
    }

    /**
     * Copies a guest into every field view; this runs each time the guest stream emits.
     */
    private fun bindEditable(editable: FormInfoGuestEditable, context: Context) {
        setGuestName(editable.name)
        setLastName(editable.lastName)
        // The hotel switch is always hidden
        setHotelNeeded(null)
        // Example: groupId null shows the generic group label, groupId -1 shows the no-group text,
        // and any other id shows editable.groupName.
        val groupLabel = if (editable.groupId == null) {
            context.getString(GuestListStrings.group_label)
        } else {
            val groupReadOnly = if (editable.groupId == -1) {
                context.getString(GuestListStrings.no_guest_group)
            } else {
                null
            }
            groupReadOnly ?: editable.groupName
        }
        setGroupLabel(groupLabel)
        // Age range codes 1, 2 and 3 map to adult, child and baby; any other value gives null, and
        // setAgeRangeLabel then shows no text. These strings come from the current binding's
        // context, so without a binding the label is null.
        val ageRangeLabel = when (editable.ageRange) {
            1 -> binding?.root?.context?.getString(GuestListStrings.adult_age_range)
            2 -> binding?.root?.context?.getString(GuestListStrings.child_age_range)
            3 -> binding?.root?.context?.getString(GuestListStrings.baby_age_range)
            else -> null
        }
        setAgeRangeLabel(ageRangeLabel)
        // Only the two known gender values get their own text; anything else, null included, shows
        // the generic gender label.
        val genderLabel = when (editable.gender) {
            FormInfoGuestEditable.Gender.MAN.value -> binding?.root?.context?.getString(GuestListStrings.man_gender_label)
            FormInfoGuestEditable.Gender.WOMAN.value -> binding?.root?.context?.getString(GuestListStrings.woman_gender_label)
            else -> binding?.root?.context?.getString(GuestListStrings.gender_label)
        }
        setGenderLabel(genderLabel)
        setNotes(editable.notes)
        // An error shown before a rebind comes back after it, because errorEnabled keeps its value
        // between binds.
        val errorMsg = if (errorEnabled) {
                    context.getString(GuestListStrings.name_error)
                } else {
            null
        }
        setErrorMessage(errorMsg)
    }

    /**
     * setText fires the name watcher, which writes the name back into the guest, may start a
     * search and may clear the suggestions.
     */
    fun setGuestName(name: String?) {
        guestName = name
        binding?.nameField?.setText(name)
    }

    fun setLastName(name: String?) {
        lastName = name
        binding?.lastNameField?.setText(name)
    }

    /**
     * The flag and the view change only when a binding exists; a null or empty message turns
     * errorEnabled off.
     */
    private fun setErrorMessage(message: String?) {
        errorMessage = message
        binding?.errorView?.let {
            it.text = message
            errorEnabled = !errorMessage.isNullOrEmpty()
            it.setVisibleOrInvisible(errorEnabled)
        }
    }

    /**
     * null hides the switch and leaves its checked state alone; true or false shows it and sets
     * that state.
     */
    fun setHotelNeeded(needed: Boolean?) {
        hotelNeeded = needed
        binding?.hotelSwitch?.let { view ->
            view.setVisible(needed != null)
            hotelNeeded?.let {
                view.setChecked(it)
            }
        }
    }

    private fun setGroupLabel(label: String?) {
        groupLabelText = label
        binding?.groupLabelView?.let {
            it.text = groupLabelText
            // Example: label "Family" gives "Family", the group word and the described-at phrase;
            // a null or empty label gives the group word and the option phrase.
            val contentDescription = if (groupLabelText?.isNotEmpty() == true) {
                "$label ${it.resources.getString(GuestListStrings.group_label)} ${it.resources.getString(GuestListStrings.desc_at_accessibility_label)}"
            } else {
                "${it.resources.getString(GuestListStrings.group_label)} ${it.resources.getString(GuestListStrings.option_at_accessibility_label)}"
            }
            it.contentDescription = contentDescription
        }
    }

    private fun setAgeRangeLabel(label: String?) {
        ageRangeLabelText = label
        binding?.ageRangeLabelView?.let {
            it.text = ageRangeLabelText
            // Unlike group and gender, both branches end with the described-at phrase; only the
            // leading label differs.
            val rating = it.resources.getString(GuestListStrings.rating_label)
            val description = it.resources.getString(GuestListStrings.desc_at_accessibility_label)
            val contentDescription = if (ageRangeLabelText?.isNotEmpty() == true) {
                "$label $rating $description"
            } else {
                "$rating $description"
            }
            it.contentDescription = contentDescription
        }
    }

    private fun setGenderLabel(label: String?) {
        genderLabelText = label
        // The gender block is made visible on every call, whatever the label.
        binding?.genderContainer?.setVisible(true)
        binding?.genderLabelView?.let {
            it.text = genderLabelText
            val contentDescription = if (genderLabelText?.isNotEmpty() == true) {
                "$label ${it.resources.getString(GuestListStrings.gender_label)} ${it.resources.getString(
                    GuestListStrings.desc_at_accessibility_label
                )}"
            } else {
                "${it.resources.getString(GuestListStrings.gender_label)} ${it.resources.getString(
                    GuestListStrings.option_at_accessibility_label
                )}"
            }
            it.contentDescription = contentDescription
        }
    }

    /**
     * Notes are kept for the notes click and for writing back into the guest.
     */
    private fun setNotes(s: String?) {
        notes = s
        // Notes are kept but their view is not shown
        binding?.notesView?.hide()
    }

    /**
     * position indexes the current suggestionAdapter, and a missing item is skipped. The fields of
     * the current guest value are changed in place, so the guest stream does not emit.
     */
    private fun handleSuggestionSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
        val suggestion = suggestionAdapter?.getItem(position)
        if (suggestion != null) {
            viewModel?.guestForm?.guest?.value?.id = suggestion.id
            // The name watcher fires here; it may clear the adapter, but the suggestion was
            // already read above.
            setGuestName(suggestion.name)
            viewModel?.guestForm?.guest?.value?.name = guestName
            setLastName(suggestion.lastName)
            viewModel?.guestForm?.guest?.value?.lastName = lastName
            viewModel?.guestForm?.guest?.value?.email = suggestion.email
        }
    }

    private fun bindViews(bindingObj: GuestInformationBinding) {
        // Uses the platform one-line dropdown row; ArrayAdapter shows each suggestion's
        // toString().
        suggestionAdapter = ArrayAdapter(bindingObj.root.context, android.R.layout.simple_dropdown_item_1line)
        bindingObj.nameField.apply {
            setAdapter(suggestionAdapter)
            onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, rowId ->
                handleSuggestionSelected(parent, view, position, rowId)
            }
            // Removes the previous bind's watcher before adding a new one.
            nameWatcher?.let { removeTextChangedListener(it) }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val empty = s.isNullOrEmpty()
                    // Non-empty text clears the name error; emptying the field leaves any shown
                    // error in place.
                    if (!empty) {
                        setErrorMessage(null)
                    }
                    if (viewModel != null) {
                        val name = s.toString()
                        viewModel.guestForm.guest.value?.name = name
                        // Search runs only when searchEnabled is true; null counts as off.
                        if (viewModel.nameFieldState.searchEnabled == true) {
                            viewModel.nameSearch.onNext(name)
                        }
                        // Local copy so the smart cast holds for the checks below.
                        val suggestionAdapter = suggestionAdapter
                        val isRelated = viewModel.guestForm.guest.value?.isRelatedGuest ?: false
                        // Each edit drops stale suggestions unless the guest is related; fresh
                        // ones come back through receivedSuggestionList.
                        if (suggestionAdapter != null && !suggestionAdapter.isEmpty && !isRelated) {
                            suggestionAdapter.clear()
                            suggestionAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            }.also { nameWatcher = it })
        }
        lastNameWatcher?.let { bindingObj.lastNameField.removeTextChangedListener(it) }
        bindingObj.lastNameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel?.guestForm?.guest?.value?.lastName = s.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }.also { lastNameWatcher = it })
        // Each label's action child is found by a shared id; if it is missing, that label gets no
        // click or accessibility wiring. A click emits the label's current text.
        val groupLabelAction = bindingObj.groupLabelView
            .findViewById<TextView>(GuestListViewIds.labelActionId)
        groupLabelAction?.let {
            it.setClickAction {
                viewModel?.onGroupClick?.onNext(bindingObj.groupLabelView.text.toString())
            }
            attachAccessibleLabel(bindingObj.groupLabelView, it, GuestListStrings.group_label)
        }
        val ageRangeLabelAction = bindingObj.ageRangeLabelView
            .findViewById<TextView>(GuestListViewIds.labelActionId)
        ageRangeLabelAction?.let {
            it.setClickAction {
                viewModel?.onAgeRangeClick?.onNext(bindingObj.ageRangeLabelView.text.toString())
            }
            attachAccessibleLabel(bindingObj.ageRangeLabelView, it, GuestListStrings.rating_label)
        }

        val genderLabelAction = bindingObj.genderLabelView
            .findViewById<TextView>(GuestListViewIds.labelActionId)
        genderLabelAction?.let {
            it.setClickAction {
                viewModel?.onGenderClick?.onNext(bindingObj.genderLabelView.text.toString())
            }
            attachAccessibleLabel(bindingObj.genderLabelView, it, GuestListStrings.gender_label)
        }

        // The switch writes the guest value directly; no stream is involved.
        bindingObj.hotelSwitch.onCheckChanged = { on ->
            viewModel?.guestForm?.guest?.value?.isHotelNeed = on
        }
        val notesView = bindingObj.notesView
        // Emits the stored notes, or an empty string when there are none.
        notesView.setClickAction {
            viewModel?.onNotesClick?.onNext(notes ?: "")
        }
        if (viewModel != null) {
            // The previous bind's subscriptions end here, so only the views bound last are updated.
            bindDisposables.clear()
            viewModel.disposableManager.subscribeTo(
                viewModel.guestForm.guest,
                onSuccess = {
                    if (it != null) {
                        bindEditable(it, bindingObj.root.context)
                        // Only when the guest has an id does findRootLayout run; it hides the
                        // keyboard and returns the root. So an existing guest with a binding gets
                        // no keyboard, while a new guest or a missing binding does, unless
                        // TalkBack is on.
                        val focusOnNameField = it.id == null || this.findRootLayout() == null
                        if (focusOnNameField &&
                            !bindingObj.root.context.isTalkbackEnabled()) {
                            bindingObj.root.context.showKeyboard(bindingObj.nameField)
                        }
                    }
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.group,
                onSuccess = { group ->
                    setGroupLabel(group)
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.ageRange,
                onSuccess = { range ->
                    setAgeRangeLabel(range)
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.genderRange,
                onSuccess = { genderRange ->
                    setGenderLabel(genderRange)
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.nameFieldState.errors,
                onSuccess = { error ->
                    showError(error)
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.clearSuggestionList,
                onSuccess = {
                    suggestionAdapter?.let { clearSuggestions(it) }
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.receivedSuggestionList,
                onSuccess = { list ->
                    suggestionAdapter?.let { populateSuggestions(it, list) }
                }
            ).addTo(bindDisposables)
            viewModel.disposableManager.subscribeTo(
                viewModel.onNotesChanged,
                onSuccess = {
                    setNotes(if (it.isEmpty()) null else it)
                    viewModel.guestForm.guest.value?.notes = notes
                }
            ).addTo(bindDisposables)
        }
    }

    private fun populateSuggestions(
        suggestionAdapter: ArrayAdapter<FormInfoGuestSuggestion>,
        list: List<FormInfoGuestSuggestion>
    ) {
        // An empty result list keeps the current suggestions; a non-empty one replaces them all.
        val hasResults = list.isNotEmpty()
        if (hasResults) {
            with(suggestionAdapter) {
                clear()
                addAll(list)
                notifyDataSetChanged()
            }
        }
    }

    private fun clearSuggestions(suggestionAdapter: ArrayAdapter<FormInfoGuestSuggestion>) {
        val count = suggestionAdapter.count
        // Skips clearing and notifying when the adapter is already empty.
        if (count > 0) {
            with(suggestionAdapter) {
                clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Hides the keyboard as a side effect and returns the bound root, or null when nothing is
     * bound.
     */
    private fun findRootLayout(): LinearLayout? {
        val root = binding?.root
        return root?.apply {
            context?.let { it.hideKeyboard(this) }
        }
    }

    private fun attachAccessibleLabel(
        labelView: FormLabelView,
        actionView: View,
        @androidx.annotation.StringRes entityStringRes: Int
    ) {
        // The label text is read inside the lambda, not when it is attached. Empty text gives the
        // hint phrase; otherwise the label phrase followed by the entity name, without the label's
        // own text.
        actionView.setAccessibilityDescription {
            val labelString = labelView.resources.getString(entityStringRes)
            val formLabelViewText = labelView.text
            if (formLabelViewText.isNullOrEmpty()) {
                labelView.resources.getString(GuestListStrings.hint_at_accessibility_label)
            } else {
                "${labelView.resources.getString(GuestListStrings.label_at_accessibility_label)} $labelString"
            }
        }
    }
}
