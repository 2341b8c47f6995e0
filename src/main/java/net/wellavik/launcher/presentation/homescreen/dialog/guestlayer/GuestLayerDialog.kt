/*
 * Bottom sheet that reads a guest number and sends it, or sends a request to show the layer later.
 * Both buttons go through send, which calls the use case on the io thread. Back on the main
 * thread, send either reports to the callback and closes the sheet or shows an error on the input.
 * Pending requests are cleared when the view is destroyed.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.guestlayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo.SaveGuestLayerInfoUseCase
import net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater.ShowGuestLayerLaterUseCase
import net.wellavik.launcher.presentation.R
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import org.koin.android.ext.android.inject

/**
 * The guest layer of the home: asks how many guests the wedding will have, or to ask again later.
 * [onActionCompleted] gets true once the number is saved, false when it is left for later.
 */
class GuestLayerDialog : BottomSheetDialogFragment() {

    private val saveGuestLayerInfo: SaveGuestLayerInfoUseCase by inject()
    private val showGuestLayerLater: ShowGuestLayerLaterUseCase by inject()
    private val disposables = CompositeDisposable()
    /**
     * Set only by newInstance; when it is null, a success still closes the sheet without telling
     * anyone.
     */
    private var onActionCompleted: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_guest_layer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.guestNumberInput)
        val save = view.findViewById<Button>(R.id.guestLayerSave)
        save.setOnClickListener {
            // Text that is not a whole number, such as an empty field or "12.5", gives null, shows
            // the number error and sends nothing.
            val guests = input.text.toString().toIntOrNull()
            if (guests == null) input.error = getString(R.string.guest_layer_number_error)
            else send(saveGuestLayerInfo.save(GuestLayerInfoInput(guests)), true)
        }
        // Sends false as the saved flag, so the callback can tell a postponement from a saved
        // number.
        view.findViewById<Button>(R.id.guestLayerLater).setOnClickListener { send(showGuestLayerLater(), false) }
    }

    /** Sends the answer; the layer closes once the backend has it. */
    private fun send(request: Single<Result<Boolean, ErrorResponse>>, saved: Boolean) {
        // Both a non-success result and a stream error leave the sheet open with the save error on
        // the input; view is read with ?. because it may already be gone.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result is Success) {
                    // The callback runs before dismiss, while the fragment is still attached.
                    onActionCompleted?.invoke(saved)
                    dismiss()
                } else view?.findViewById<EditText>(R.id.guestNumberInput)?.error = getString(R.string.guest_layer_save_error)
            }, { view?.findViewById<EditText>(R.id.guestNumberInput)?.error = getString(R.string.guest_layer_save_error) })
            .addTo(disposables)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(onActionCompleted: (Boolean) -> Unit): GuestLayerDialog =
            GuestLayerDialog().apply { this.onActionCompleted = onActionCompleted }
    }
}
