/*
 * Binds the single title text of the linear text layout, whose root is a LinearLayout. inflate
 * creates the layout detached, adds it to the parent only when asked, and passes the new root to
 * bind. bind finds the title by id or throws with that id's resource name.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.ConstraintIds;
import net.wellavik.libraries.lib_design_system.LayoutIds;

public final class LinearTextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView title;

    public LinearTextBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.title = textView;
    }

    @NonNull
    public static LinearTextBinding bind(@NonNull View view) {
        int i = ConstraintIds.textTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            // The cast requires the bound view itself to be a LinearLayout; any other root type
            // fails here with ClassCastException.
            return new LinearTextBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the inflated root, not the parent, is returned and bound. When
        // z is true, viewGroup has to be non-null for addView.
        View inflate = layoutInflater.inflate(LayoutIds.linearText, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
