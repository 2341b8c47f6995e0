/*
 * Binds the banner's merge layout, whose views have no root of their own and live directly in the
 * parent. inflate therefore requires a parent, inflates into it and binds the parent itself. bind
 * then must find all seven child views by id and throws on the first one missing. getRoot returns
 * the parent it was bound to.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.R;

/**
 * View binding for the gp_banner layout, a merge layout inflated into the banner card.
 */
public final class GPBannerBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final TextView action;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView secondaryAction;

    @NonNull
    public final TextView title;

    @NonNull
    public final View topView;

    private GPBannerBinding(@NonNull View rootView, @NonNull TextView action, @NonNull ImageView close, @NonNull ImageView icon, @NonNull TextView message, @NonNull TextView secondaryAction, @NonNull TextView title, @NonNull View topView) {
        this.rootView = rootView;
        this.action = action;
        this.close = close;
        this.icon = icon;
        this.message = message;
        this.secondaryAction = secondaryAction;
        this.title = title;
        this.topView = topView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GPBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked by hand because a merge layout cannot be inflated without a parent; a null
        // parent fails here, with the argument's name as the message.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent whenever parent is non-null, which merge
        // layouts require; unlike the other bindings, there is no attachToParent choice.
        inflater.inflate(R.layout.gp_banner, parent);
        // The parent is bound, so its other children are searched too and can match these ids.
        return bind(parent);
    }

    @NonNull
    public static GPBannerBinding bind(@NonNull View rootView) {
        // id is kept current, so the exception below names whichever view was missing.
        int id = R.id.action;
        TextView action = ViewBindings.findChildViewById(rootView, id);
        if (action != null) {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close != null) {
                id = R.id.icon;
                ImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    id = R.id.message;
                    TextView message = ViewBindings.findChildViewById(rootView, id);
                    if (message != null) {
                        id = R.id.secondaryAction;
                        TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
                        if (secondaryAction != null) {
                            id = R.id.title;
                            TextView title = ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                id = R.id.topView;
                                View topView = ViewBindings.findChildViewById(rootView, id);
                                if (topView != null) {
                                    // No cast is needed: the root stays a plain View, since the
                                    // parent may be any ViewGroup.
                                    return new GPBannerBinding(rootView, action, close, icon, message, secondaryAction, title, topView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown when a lookup returns null; the message carries the missing view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
