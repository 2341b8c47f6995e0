/*
 * Binds the planning-tools header layout, whose root is a FrameLayout with no referenced children,
 * so the binding holds only the root. inflate builds the view, optionally attaches it to the
 * parent, then delegates to bind.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.mariages.launcher.R;

public final class PlanningToolsHeaderBinding implements ViewBinding {
    public final FrameLayout rootView;

    public PlanningToolsHeaderBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static PlanningToolsHeaderBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new PlanningToolsHeaderBinding((FrameLayout) rootView);
    }

    public static PlanningToolsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards makes the returned
        // view always the header root rather than the parent; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_planning_tools_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
