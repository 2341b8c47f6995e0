/*
 * Toast styles given as colour resource ids for background and text plus an icon resource id; the
 * fixed objects differ in background and icon, and CustomType takes all three from the caller.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast.model

import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.CheckBoxDrawables

internal sealed class GPToastType(
    open val backgroundColor: Int,
    open val textColor: Int,
    open val iconRes: Int
) {

    /**
     * Its icon id is 0; prepareIcon shows the icon only if getDrawableSafe returns a drawable for
     * that id.
     */
    internal object NeutralType : GPToastType(
        ColorRes.toastBackground,
        ColorRes.toastText,
        0
    )

    internal object AccentType : GPToastType(
        ColorRes.toastBackground,
        ColorRes.toastText,
        CheckBoxDrawables.toastAccentIcon
    )

    internal object AlertType : GPToastType(
        ColorRes.toastAlertBackground,
        ColorRes.toastText,
        CheckBoxDrawables.toastAlertIcon
    )

    internal class CustomType(
        override val backgroundColor: Int,
        override val textColor: Int,
        override val iconRes: Int
    ) : GPToastType(backgroundColor, textColor, iconRes)
}
