/*
 * Binds the dropdown sheet layout: its LinearLayout root, a recycler view, a title and a top
 * divider. inflate creates the tree unattached and then calls bind, which must find all three
 * children by id or it throws.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.R;

/**
 * View binding for the dropdown_sheet layout, rooted at a LinearLayout.
 */
public final class DropdownSheetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    @NonNull
    public final View topDivider;

    private DropdownSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull View topDivider) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.title = title;
        this.topDivider = topDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so that bind receives it rather than parent. It is added
        // to parent only on request, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.dropdown_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownSheetBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first view not found.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.topDivider;
                View topDivider = ViewBindings.findChildViewById(rootView, id);
                if (topDivider != null) {
                    // Casting the root to LinearLayout fails if the layout's root is another type.
                    return new DropdownSheetBinding((LinearLayout) rootView, recyclerView, title, topDivider);
                }
            }
        }
        // id is that of the missing view, and its resource name goes into the exception's message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
