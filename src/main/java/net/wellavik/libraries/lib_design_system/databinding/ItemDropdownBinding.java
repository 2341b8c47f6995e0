/*
 * Binds one dropdown list row: a ConstraintLayout with a check image, an icon, a title and a line.
 * inflate creates the row unattached and passes it to bind. bind finds each child by id in order
 * and either returns a fully filled binding or throws for the first missing view.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.R;

/**
 * View binding for the item_dropdown layout, one row of a dropdown list.
 */
public final class ItemDropdownBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView check;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final View line;

    @NonNull
    public final TextView title;

    private ItemDropdownBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView check, @NonNull ImageView icon, @NonNull View line, @NonNull TextView title) {
        this.rootView = rootView;
        this.check = check;
        this.icon = icon;
        this.line = line;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the row's own root; with attachToParent false, parent only
        // provides layout params. With it true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDropdownBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so the failure message below names the right view.
        int id = R.id.check;
        ImageView check = ViewBindings.findChildViewById(rootView, id);
        if (check != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.line;
                View line = ViewBindings.findChildViewById(rootView, id);
                if (line != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        // Expects the row's root to be a ConstraintLayout; otherwise the cast
                        // throws.
                        return new ItemDropdownBinding((ConstraintLayout) rootView, check, icon, line, title);
                    }
                }
            }
        }
        // Reached only when a child is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
