/*
 * Binds the views of the linear panel layout after they are inflated into a given parent. inflate
 * attaches the layout's contents to the parent and hands the parent to bind. bind looks up four
 * children by id in order and builds the binding only if all are found, otherwise throwing with
 * the id of the first missing one. The root is kept as a plain View, so no cast is made.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.ConstraintIds;
import net.wellavik.libraries.lib_design_system.LayoutIds;

import java.util.Objects;

public final class LinearPanelBinding implements ViewBinding {

    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final LinearLayout first;

    @NonNull
    public final LinearLayout second;

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView title;

    /**
     * The argument order differs from the field order. The first layout becomes errorContainer,
     * the text view becomes title, and the next two become first and second, matching the order in
     * which bind finds them.
     */
    public LinearPanelBinding(@NonNull View view, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3) {
        this.rootView = view;
        this.title = textView;
        this.errorContainer = linearLayout;
        this.first = linearLayout2;
        this.second = linearLayout3;
    }

    @NonNull
    public static LinearPanelBinding bind(@NonNull View view) {
        // errorContainer is filled from the containerLayout id and title from the subtitleText id,
        // so the field names and the ids do not match one to one.
        int i = ConstraintIds.containerLayout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = ConstraintIds.subtitleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ConstraintIds.topLayout;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout2 != null) {
                    i = ConstraintIds.secondLayout;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout3 != null) {
                        return new LinearPanelBinding(view, linearLayout, textView, linearLayout2, linearLayout3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LinearPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup, "parent");
        // The two-argument inflate attaches to viewGroup, so the views live directly in the
        // parent, and binding the parent is what makes the lookups succeed.
        layoutInflater.inflate(LayoutIds.linearPanel, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
