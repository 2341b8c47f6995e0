/*
 * Binds one page of a vendor photo pager: a RelativeLayout root holding the main image plus
 * lastContainer with its own icon and text. inflate loads the pager item layout and hands the root
 * to bind, which checks the four children in a fixed order and stops at the first absent one.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;

public final class VendorPhotoPagerItemBinding implements ViewBinding {
    public final ImageView image;
    public final LinearLayout lastContainer;
    public final ImageView lastIcon;
    public final TextView lastText;
    public final RelativeLayout rootView;

    public VendorPhotoPagerItemBinding(RelativeLayout rootView, ImageView image, LinearLayout lastContainer, ImageView lastIcon, TextView lastText) {
        this.rootView = rootView;
        this.image = image;
        this.lastContainer = lastContainer;
        this.lastIcon = lastIcon;
        this.lastText = lastText;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static VendorPhotoPagerItemBinding bind(View rootView) {
        // the "image" id is resolved through the AppsFlyer library's R class
        int id = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
        if (image != null) {
            // Each successful lookup advances id before the next search, so with image,
            // lastContainer and lastIcon found but lastText missing, the exception reports
            // lastText.
            id = net.mariages.launcher.R.id.lastContainer;
            LinearLayout lastContainer = (LinearLayout) ViewBindings.findChildViewById(rootView,
                    net.mariages.launcher.R.id.lastContainer);
            if (lastContainer != null) {
                id = net.mariages.launcher.R.id.lastIcon;
                ImageView lastIcon = (ImageView) ViewBindings.findChildViewById(rootView, net.mariages.launcher.R.id.lastIcon);
                if (lastIcon != null) {
                    id = net.mariages.launcher.R.id.lastText;
                    TextView lastText = (TextView) ViewBindings.findChildViewById(rootView, net.mariages.launcher.R.id.lastText);
                    if (lastText != null) {
                        return new VendorPhotoPagerItemBinding((RelativeLayout) rootView, image, lastContainer, lastIcon, lastText);
                    }
                }
            }
        }
        // Only reached when some lookup returned null; id then holds exactly that child's resource
        // id, whose full name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static VendorPhotoPagerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added manually if requested, so bind always receives the page
        // root and not the parent.
        View root = inflater.inflate(net.mariages.launcher.R.layout.item_vendor_photo_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
