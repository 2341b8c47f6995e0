/*
 * Wraps a single view for a layout that declares no bound children, so the binding records only
 * the root. inflate attaches the layout's contents to the given parent and returns a binding whose
 * root is the parent itself.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.wellavik.libraries.lib_design_system.LayoutIds;

import java.util.Objects;

public final class IncludeBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    public IncludeBinding(@NonNull View view) {
        this.rootView = view;
    }

    @NonNull
    public static IncludeBinding bind(@NonNull View view) {
        // The explicit check turns a null argument into a NullPointerException with the message
        // rootView.
        if (view != null) {
            return new IncludeBinding(view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static IncludeBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(LayoutIds.include, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
