/*
 * Shows a single-choice group of GPToggleItem views inside the inflated panel, with thin dividers
 * between them and an optional error message. Items come from the constructor list, from addItem,
 * or from GPToggleItem children declared in XML, which rebuildItems moves into toggleItems once
 * the view is attached. renderItems re-adds every item to binding.second and wires its click,
 * which updates selectedIndex and the selected flags, clears error and calls onItemSelected.
 */
package net.wellavik.libraries.lib_design_system.views.gptoggle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.GPBannerAttributes
import net.wellavik.libraries.lib_design_system.databinding.LinearPanelBinding
import net.wellavik.libraries.lib_design_system.extension.dpToPx
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone

public class GPToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    items: List<GPToggleItem>? = null,
    selectedIndex: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LinearPanelBinding
    private val strokeWidth: Int by lazy { dpToPx(1) }
    private val borderColor: Int by lazy {
        ContextCompat.getColor(context, ColorRes.toggleBorder)
    }

    private val toggleItems: MutableList<GPToggleItem> by lazy { mutableListOf() }
    /**
     * A value of -1 means nothing is selected; selectedItem returns null for any index outside
     * toggleItems.
     */
    public var selectedIndex: Int = selectedIndex
    public var onItemSelected: ((item: GPToggleItem, index: Int) -> Unit)? = null

    /**
     * A non-empty message is written to binding.title and shows errorContainer, while null or
     * empty hides it.
     */
    public var error: String? = null
        set(value) {
            field = value
            binding.title.text = value
            val isError = value.isNullOrEmpty().not()
            binding.errorContainer.setVisibleOrGone(isError)
        }

    public val selectedItem: GPToggleItem?
        get() = toggleItems.getOrNull(selectedIndex)

    init {
        binding = LinearPanelBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        // When XML attributes are present, only selectedIndex is read from them, replacing the
        // constructor value with the XML value or -1; the constructor items list is used only when
        // attrs is null.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, GPBannerAttributes.GPToggle, defStyleAttr, 0)
            val selectedIndex = typedArray.getInt(GPBannerAttributes.GPToggle_selectedIndex, -1)
            this.selectedIndex = selectedIndex
            typedArray.recycle()
        } else if (items != null) {
            items.forEach { addItem(it) }
        }
    }

    public fun addItem(toggleItem: GPToggleItem) {
        toggleItems.add(toggleItem)
        renderItems(toggleItems)
    }

    public fun createDivider(): View {
        // Crear el View
        val divider = View(context)
        divider.setBackgroundColor(borderColor)

        val layoutParams = LayoutParams(strokeWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        divider.layoutParams = layoutParams

        return divider
    }

    /**
     * Moves GPToggleItem children declared directly inside this view out of it and into
     * toggleItems, ahead of the items already held, then renders again.
     */
    public fun rebuildItems() {
        val lastItemsOnList = toggleItems.toMutableList()
        toggleItems.clear()

        // toList copies the children first, because removing views while walking the live children
        // sequence would skip entries.
        children
            .filterIsInstance<GPToggleItem>()
            .toList()
            .forEach { item ->
                toggleItems += item
                removeView(item)
            }
        toggleItems.addAll(lastItemsOnList)
        // Resetear el estado
        val selectedIndexOutOfList = selectedIndex < 0 || selectedIndex >= toggleItems.size
        if (selectedIndexOutOfList) {
            // Reiniciamos el indice
            selectedIndex = -1
        }
        // Renderizamos items
        renderItems(toggleItems)
    }

    public fun renderItems(list: MutableList<GPToggleItem>) {
        binding.second.removeAllViews()
        list.forEachIndexed { index, item ->
            val itemLayoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Items share the width equally only when this toggle itself is MATCH_PARENT wide;
            // otherwise each keeps its wrapped size.
            itemLayoutParams.weight = if (layoutParams?.width == LayoutParams.MATCH_PARENT) 1f else 0f
            item.layoutParams = itemLayoutParams

            // Agregar el item a el linear layout
            binding.second.addView(item)
            if (item != toggleItems.last()) {
                binding.second.addView(createDivider())
            }

            // Si indice seleccionado es el de la iteracion
            if (index == selectedIndex) {
                // Marcamos el item como seleccionado
                item.isSelected = true
            }
            // Each handler captures its own index; it unmarks the previously selected item before
            // marking this one, then clears the error and reports the choice.
            item.setSafeClickListener {
                if (selectedIndex != -1) {
                    toggleItems[selectedIndex].isSelected = false
                }
                item.isSelected = true
                selectedIndex = index
                error = null
                onItemSelected?.invoke(item, index)
            }
        }
    }

    public fun reset() {
        selectedIndex = -1
        toggleItems.clear()
        error = null
    }

    /**
     * Rebuilding here picks up XML children, which are added after init has run, and it happens
     * again on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rebuildItems()
    }
}
