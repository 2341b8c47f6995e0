/*
 * Holds typed references to the button layout's root and six child views. inflate builds the view
 * tree detached, adds it to parent only when asked, and passes it to bind. bind looks up each
 * child by id in a fixed order and builds the binding only when all are found; otherwise it
 * throws. The fields are final, so a binding always points at the views found at bind time.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.R;

/**
 * View binding for the gp_button layout, rooted at a ConstraintLayout.
 */
public final class ButtonBinding implements ViewBinding {

    /**
     * Returned by getRoot with its ConstraintLayout type, so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final TextView buttonCounter;

    @NonNull
    public final ImageView buttonLeftIcon;

    @NonNull
    public final ProgressBar buttonLoading;

    @NonNull
    public final ImageView buttonRightIcon;

    @NonNull
    public final TextView buttonText;

    private ButtonBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonContainer, @NonNull TextView buttonCounter, @NonNull ImageView buttonLeftIcon, @NonNull ProgressBar buttonLoading, @NonNull ImageView buttonRightIcon, @NonNull TextView buttonText) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.buttonCounter = buttonCounter;
        this.buttonLeftIcon = buttonLeftIcon;
        this.buttonLoading = buttonLoading;
        this.buttonRightIcon = buttonRightIcon;
        this.buttonText = buttonText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root, not parent, and that root is
        // what bind needs; parent, when given, still supplies the layout params. With
        // attachToParent true and a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.gp_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails, id still holds that view's
        // id for the error message.
        int id = R.id.buttonContainer;
        LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
        if (buttonContainer != null) {
            id = R.id.buttonCounter;
            TextView buttonCounter = ViewBindings.findChildViewById(rootView, id);
            if (buttonCounter != null) {
                id = R.id.buttonLeftIcon;
                ImageView buttonLeftIcon = ViewBindings.findChildViewById(rootView, id);
                if (buttonLeftIcon != null) {
                    id = R.id.buttonLoading;
                    ProgressBar buttonLoading = ViewBindings.findChildViewById(rootView, id);
                    if (buttonLoading != null) {
                        id = R.id.buttonRightIcon;
                        ImageView buttonRightIcon = ViewBindings.findChildViewById(rootView, id);
                        if (buttonRightIcon != null) {
                            id = R.id.buttonText;
                            TextView buttonText = ViewBindings.findChildViewById(rootView, id);
                            if (buttonText != null) {
                                // The cast expects a ConstraintLayout root; any other root type
                                // fails here with a ClassCastException.
                                return new ButtonBinding((ConstraintLayout) rootView, buttonContainer, buttonCounter, buttonLeftIcon, buttonLoading, buttonRightIcon, buttonText);
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup; getResourceName turns the failing id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
