/*
 * Wraps a layout whose root is itself the check box, so root and checkBox are the same view and
 * bind needs no child lookups.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.wellavik.libraries.lib_design_system.R;

/**
 * View binding for the gp_check_box layout, whose root is the check box itself.
 */
public final class GPCheckBoxBinding implements ViewBinding {

    @NonNull
    private final CheckBox rootView;

    @NonNull
    public final CheckBox checkBox;

    private GPCheckBoxBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public CheckBox getRoot() {
        return rootView;
    }

    @NonNull
    public static GPCheckBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached afterwards only on request; attaching needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.gp_check_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GPCheckBoxBinding bind(@NonNull View rootView) {
        // A null root fails here, with the argument's name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast fails with a ClassCastException if the root is not a CheckBox.
        CheckBox checkBox = (CheckBox) rootView;
        return new GPCheckBoxBinding(checkBox, checkBox);
    }
}
