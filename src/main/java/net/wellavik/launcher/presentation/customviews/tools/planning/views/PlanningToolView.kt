/*
 * Shows the planning tools as a bottom sheet, with a header and then one row per item. Each row
 * reports its tap through callbacks that newInstance stores in fields. A tap records the choice,
 * calls either the concierge callback or the item callback, and then dismisses the sheet.
 * onDismiss reports last, telling whether the sheet closed on a choice.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.databinding.PlanningToolsHeaderBinding
import net.wellavik.launcher.databinding.PlanningToolsItemBinding
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningTool

/**
 * The planning-tools sheet: a tap on a tool hands its links to [onItemSelected], the concierge
 * goes to [onConcierge]; [onClosed] hears whether the sheet closed on a choice.
 */
class PlanningToolView : BottomSheetDialogFragment() {

    private var items: List<PlanningTool.Item> = emptyList()
    private var onItemSelected: ((Int, String, String, String?) -> Unit)? = null
    private var onConcierge: ((String?, String?) -> Unit)? = null
    private var onClosed: ((Boolean) -> Unit)? = null
    /**
     * Set before dismiss(), so onDismiss can tell a chosen row from any other way of closing.
     */
    private var itemSelected = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The rows are inflated one by one into a vertical LinearLayout. An empty items list
        // leaves only the header.
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        PlanningToolsHeaderBinding.inflate(inflater, list, true)
        items.forEach { item ->
            val row = PlanningToolsItemBinding.inflate(inflater, list, true)
            row.ivIcon.setImageResource(item.iconRes)
            row.tvTitle.setText(item.titleRes)
            row.root.setOnClickListener { select(item) }
        }
        return list
    }

    private fun select(item: PlanningTool.Item) {
        itemSelected = true
        if (item.isConcierge) {
            // The concierge gets the fixed section and source values, not links.
            onConcierge?.invoke(SECTION, SOURCE)
        } else {
            // The item callback gets the title resource, both links and the optional tracking
            // script, in that order.
            onItemSelected?.invoke(item.titleRes, item.authLink, item.unauthLink, item.trackingScript)
        }
        // Dismissing leads to onDismiss, which reads the flag set above.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal. false means the sheet closed without a choice.
        onClosed?.invoke(itemSelected)
    }

    companion object {
        private const val SECTION = "planning_tools"
        private const val SOURCE = "menu"

        /**
         * The class name serves as the tag to add or find the sheet in the fragment manager.
         */
        fun fragmentTag(): String = PlanningToolView::class.java.name

        /** The callbacks are kept in fields, so a sheet the system recreates closes on its first tap. */
        fun newInstance(
            items: List<PlanningTool.Item>,
            onItemSelected: (Int, String, String, String?) -> Unit,
            onConcierge: (String?, String?) -> Unit,
            onClosed: (Boolean) -> Unit
        ) = PlanningToolView().apply {
            this.items = items
            this.onItemSelected = onItemSelected
            this.onConcierge = onConcierge
            this.onClosed = onClosed
        }
    }
}
