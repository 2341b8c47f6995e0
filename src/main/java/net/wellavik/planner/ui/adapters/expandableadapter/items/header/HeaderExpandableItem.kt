/*
 * Draws an expandable header row with a title, an optional count, an edit icon and a rotating
 * arrow. bindView stores the view it is given, wires the edit click to headerData and applies the
 * title, count and edit-icon visibility. finalize drops that view again. The setters and the
 * animation reach the screen only through headerView, so outside a bind they change only fields.
 */
package net.wellavik.planner.ui.adapters.expandableadapter.items.header

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableAdapterItem
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableSectionItem

open class HeaderExpandableItem(val headerData: HeaderExpandableData, val items: List<ExpandableAdapterItem>)
    : ExpandableSectionItem(items) {

    var headerView: View? = null
    var titleText: String? = null
    var arrowVisible = false
        private set

    init {
        headerView?.findViewById<ImageView>(R.id.ivEdit)?.setOnClickListener { _ -> headerData.onEditClick?.invoke() }
    }

    override fun animateExpansion() {
        animateArrow()
    }

    /**
     * When expanded, the arrow rotates from -90 to 0 degrees, and when collapsed it rotates back,
     * over duration milliseconds (300 by default).
     */
    fun animateArrow(duration: Int = 300) {
        headerView?.findViewById<ImageView>(R.id.ivArrow)?.let { arrow ->
            when (isExpanded()) {
                true -> ObjectAnimator.ofFloat(arrow, View.ROTATION, -90f, 0f).setDuration(duration.toLong()).start()
                false -> ObjectAnimator.ofFloat(arrow, View.ROTATION, 0f, -90f).setDuration(duration.toLong()).start()
            }
        }
    }

    fun bindHeader(data: HeaderExpandableData) = with(data) {
        setTitle(title)
        // The count is added only when it is zero or more, and it is built from the titleText set
        // just above. For example, the title Tasks with count 3 shows as Tasks (3).
        this@HeaderExpandableItem.takeIf { count >= 0 }?.let { headerItem ->
            headerItem.setTitle("${headerItem.titleText} ($count)")
        }
        setArrowVisible(canEdit)
    }

    /**
     * Shows or hides the edit icon (ivEdit), not the arrow; bindHeader sets it from canEdit.
     */
    fun setArrowVisible(visible: Boolean) {
        arrowVisible = visible
        headerView?.findViewById<ImageView>(R.id.ivEdit)?.setVisible(arrowVisible)
    }

    fun setTitle(title: String) {
        titleText = title
        headerView?.findViewById<TextView>(R.id.tvTitle)?.text = titleText
    }

    // Expanded only while there are sub items to show
    override fun isExpanded(): Boolean = super.isExpanded() && items.isNotEmpty()

    override fun getLayoutRes(): Int = R.layout.item_header_expandable

    override fun finalize() {
        headerView = null
    }

    override fun bindView(view: View?, position: Int) {
        headerView = view
        headerView?.findViewById<ImageView>(R.id.ivEdit)?.setOnClickListener { _ -> headerData.onEditClick?.invoke() }
        bindHeader(headerData)
    }
}
