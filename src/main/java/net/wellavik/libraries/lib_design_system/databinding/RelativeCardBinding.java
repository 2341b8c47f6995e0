/*
 * Binds the views of the relative card layout, whose root is a FrameLayout. inflate builds the
 * card with no parent, while inflateAndAttach inflates it against an optional parent and adds it
 * there when asked; both end in bind. bind looks up five children by id in a fixed order and
 * builds the binding only when all are present, otherwise throwing with the id of the first
 * missing one. content and actionContainer hold the same LinearLayout.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.ConstraintIds;
import net.wellavik.libraries.lib_design_system.LayoutIds;

public final class RelativeCardBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final LinearLayout content;

    // The action area: the content row that holds the divider and the action title.
    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    public RelativeCardBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout, @NonNull View view, @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.title = textView;
        this.content = linearLayout;
        this.actionContainer = linearLayout;
        this.divider = view;
        this.container = relativeLayout;
        this.icon = imageView;
        this.subtitle = textView2;
    }

    @NonNull
    public static RelativeCardBinding bind(@NonNull View view) {
        int i = ConstraintIds.cardTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ConstraintIds.cardContent;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            View divider;
            // The divider lookup is folded into the condition and updates i in place. If the
            // content layout is missing, the && stops early, i still holds cardContent, and the
            // message names it; i moves to cardDivider only when content exists.
            if (linearLayout != null && (divider = ViewBindings.findChildViewById(view, (i = ConstraintIds.cardDivider))) != null) {
                // Here the containerLayout id is cast to RelativeLayout, while the panel binding
                // reads the same id as a LinearLayout; each cast holds only within its own layout.
                i = ConstraintIds.containerLayout;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                if (relativeLayout != null) {
                    i = ConstraintIds.cardIcon;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = ConstraintIds.cardSubtitle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            // The bound view is cast to FrameLayout, so bind fails with
                            // ClassCastException on any other root.
                            return new RelativeCardBinding((FrameLayout) view, textView, linearLayout, divider, relativeLayout, imageView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static RelativeCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent means the root gets no layout params from a parent and is not attached; z
        // false keeps addView from being called on null.
        return inflateAndAttach(layoutInflater, null, false);
    }

    @NonNull
    public static RelativeCardBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(LayoutIds.relativeCard, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
