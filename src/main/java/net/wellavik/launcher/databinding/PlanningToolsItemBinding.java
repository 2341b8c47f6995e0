/*
 * Gives typed access to a planning-tools row: its LinearLayout root, icon ImageView and title
 * TextView. inflate builds the row from its layout and passes the root to bind, which resolves
 * each child by id in turn and throws on the first one missing.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mariages.launcher.R;

public final class PlanningToolsItemBinding implements ViewBinding {
    public final ImageView ivIcon;
    public final LinearLayout rootView;
    public final TextView tvTitle;

    public PlanningToolsItemBinding(LinearLayout rootView, ImageView ivIcon, TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static PlanningToolsItemBinding bind(View rootView) {
        // id tracks which lookup is in progress so the error names the first absent child; with
        // the icon found but the title missing, id is left at R.id.tvTitle.
        int id = R.id.ivIcon;
        ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivIcon);
        if (ivIcon != null) {
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (tvTitle != null) {
                return new PlanningToolsItemBinding((LinearLayout) rootView, ivIcon, tvTitle);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PlanningToolsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView keeps the returned view as the row itself,
        // which bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.item_planning_tools_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
