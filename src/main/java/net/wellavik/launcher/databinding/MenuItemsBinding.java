/*
 * Gives typed access to a menu layout whose root is a LinearLayout holding an
 * AnimatedExpandableListView with id menuItems. bind looks up that list and fails fast, naming the
 * missing resource, if the layout lacks it.
 */
package net.wellavik.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.launcher.helpers.AnimatedExpandableListView;
import net.mariages.launcher.R;

public final class MenuItemsBinding implements ViewBinding {
    public final LinearLayout container;
    public final AnimatedExpandableListView menuItems;
    public final LinearLayout rootView;

    public MenuItemsBinding(LinearLayout rootView, AnimatedExpandableListView menuItems, LinearLayout container) {
        this.rootView = rootView;
        this.menuItems = menuItems;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Casting rootView to LinearLayout throws ClassCastException if the root is any other view
     * type, even when the list is present.
     */
    public static MenuItemsBinding bind(View rootView) {
        AnimatedExpandableListView menuItems = (AnimatedExpandableListView) ViewBindings.findChildViewById(rootView, R.id.menuItems);
        if (menuItems != null) {
            // the root layout doubles as the container
            LinearLayout container = (LinearLayout) rootView;
            return new MenuItemsBinding((LinearLayout) rootView, menuItems, container);
        }
        // Reached only when the list lookup returned null; getResourceName turns the numeric id
        // into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(R.id.menuItems);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
