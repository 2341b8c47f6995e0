/*
 * Binds the image of the image overlay layout, whose views are inflated straight into a parent
 * rather than under a root of their own. inflate adds the layout's contents to the given parent
 * and then binds the parent. As a result rootView is that parent, and the image is looked up among
 * its children.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.ConstraintIds;
import net.wellavik.libraries.lib_design_system.LayoutIds;

import java.util.Objects;

public final class ImageOverlayBinding implements ViewBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final View rootView;

    public ImageOverlayBinding(@NonNull View view, @NonNull ImageView imageView) {
        this.rootView = view;
        this.image = imageView;
    }

    @NonNull
    public static ImageOverlayBinding bind(@NonNull View view) {
        int i = ConstraintIds.overlayImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            return new ImageOverlayBinding(view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ImageOverlayBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup, "parent");
        // The two-argument inflate attaches to viewGroup, so the layout's views become children of
        // the parent and the returned view is not kept; bind then searches the parent.
        layoutInflater.inflate(LayoutIds.imageOverlay, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
