/*
 * Reads the phone's contacts through the contacts provider when the view is created, lists them
 * for picking, and sends the picked ones to the import view model. The import button is on only
 * while at least one contact is picked. When the import ends with content the dialog closes and
 * then runs the caller's callback; an error shows the connection-error view. The event id and
 * callback are plain fields set by create.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.importcontacts

import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.databinding.FragmentImportContactsBinding
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaAdapter
import net.wellavik.planner.ui.adapters.contactagenda.ContactListItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The phone's contacts, to pick the ones to import as guests (into [eventId] when given).
 * [onImported] runs once they are imported.
 */
class ImportContactsDialogFragment : DialogFragment() {

    /** A phone contact as the agenda shows it. */
    class Contact(val name: String, val email: String, val phone: String) : ContactListItem.ContactItem() {
        override fun fullName() = name
    }

    private var eventId: Int? = null
    private var onImported: (() -> Unit)? = null
    private var binding: FragmentImportContactsBinding? = null
    private val viewModel: ImportContactsViewModel by viewModel { parametersOf(eventId) }
    /**
     * Shared with the agenda adapter, which toggles isSelected on these objects; the button state
     * and the import read the same objects.
     */
    private val contacts = mutableListOf<Contact>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentImportContactsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared first so a recreated view does not list contacts twice.
        contacts.clear()
        contacts.addAll(readContacts())
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // Re-checks the whole list after each pick.
            recyclerView.adapter = ContactAgendaAdapter(contacts) { importButton.isEnabled = contacts.any { it.isSelected } }
            // Starts off because no contact is picked yet.
            importButton.isEnabled = false
            importButton.setClickAction {
                // Each picked contact is sent as its name, email and phone, empty when the contact
                // has none.
                viewModel.importContacts(contacts.filter { it.isSelected }.map { ImportGuestInput.ContactInfo(it.name, it.email, it.phone) })
            }
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> {
                    // Closes before running the callback, so the caller's reload runs with the
                    // dialog already gone.
                    dismiss()
                    onImported?.invoke()
                }
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "ImportContactsDialogFragment")
                else -> Unit
            }
        }
    }

    /** The contacts with a name, with their first email and phone. */
    private fun readContacts(): List<Contact> {
        // The contacts are read in display-name order, and contacts with a null or blank name are
        // skipped. Each kept contact costs two more queries, so 100 contacts make 201 queries on
        // the calling thread.
        val resolver = requireContext().contentResolver
        val projection = arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)
        // Any exception, such as a missing contacts permission, and a null cursor both give an
        // empty list.
        return runCatching {
            // The sequence ends when the cursor has no next row; use closes the cursor after
            // toList.
            resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME)?.use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getString(1) else null }
                    .filter { !it.second.isNullOrBlank() }
                    .map { (id, name) -> Contact(name, detail(id, ContactsContract.CommonDataKinds.Email.CONTENT_URI), detail(id, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) }
                    .toList()
            }
        }.getOrNull().orEmpty()
    }

    /**
     * Returns the first DATA1 value of that contact in the given table, or an empty string when
     * there is no row, no cursor or a null value; a contact with two phones gives only the first.
     */
    private fun detail(contactId: String, uri: android.net.Uri): String =
        requireContext().contentResolver.query(
            uri, arrayOf(ContactsContract.Data.DATA1), "${ContactsContract.Data.CONTACT_ID} = ?", arrayOf(contactId), null
        )?.use { if (it.moveToFirst()) it.getString(0) else null }.orEmpty()

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Both values go into plain fields on the new instance before it is shown.
         */
        fun create(eventId: Int?, onImported: (() -> Unit)?) = ImportContactsDialogFragment().apply {
            this.eventId = eventId
            this.onImported = onImported
        }
    }
}
