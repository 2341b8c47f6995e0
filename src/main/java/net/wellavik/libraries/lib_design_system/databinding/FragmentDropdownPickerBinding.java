/*
 * Binds the dropdown picker layout: a LinearLayout root whose tree has an app bar, a toolbar and a
 * recycler view. inflate builds the tree detached, attaches it to parent on request, and calls
 * bind. bind must find every child by id or it throws, so every field is non-null once the binding
 * exists.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import net.wellavik.libraries.lib_design_system.R;

/**
 * View binding for the fragment_dropdown_picker layout, rooted at a LinearLayout.
 */
public final class FragmentDropdownPickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentDropdownPickerBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDropdownPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so inflate returns the layout's root. Adding it afterwards with
        // addView needs a non-null parent, although parent is marked nullable.
        View root = inflater.inflate(R.layout.fragment_dropdown_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDropdownPickerBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's descendants, so the toolbar may sit inside the app
        // bar and still be found.
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // The root must be a LinearLayout for this cast to succeed.
                    return new FragmentDropdownPickerBinding((LinearLayout) rootView, appBarLayout, recyclerView, toolbar);
                }
            }
        }
        // Names the first view not found, using the id set just before its lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
