/*
 * Binds the views of the emoji input layout to typed fields, either from an already inflated view
 * through bind or by inflating the layout first through inflate, which then hands off to bind.
 * bind looks up eight children by id in a fixed order and builds the binding only when every one
 * is found; otherwise it throws, naming the first id that was missing. The root must be a
 * LinearLayout because bind casts it. Four extra fields alias views already held under other
 * names, so both sets point at the same objects.
 */
package net.wellavik.libraries.lib_design_system.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.libraries.lib_design_system.ConstraintIds;
import net.wellavik.libraries.lib_design_system.LayoutIds;

public final class EmojiInputBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatEditText input;

    @NonNull
    public final ImageView label;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final TextView caption;

    // The names GPEditText reads: the top label is the title, the bottom label the caption, the
    // error container the top layout that holds the subtitle, and the right icon the label image.
    @NonNull
    public final TextView topLabel;

    @NonNull
    public final TextView bottomLabel;

    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final ImageView rightIcon;

    /**
     * The last four assignments reuse the title, caption, top layout and image arguments. For
     * example, topLabel and title are the same TextView instance, so a change made through either
     * field shows through the other.
     */
    public EmojiInputBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull AppCompatEditText emojiAppCompatEditText, @NonNull ImageView imageView, @NonNull TextView textView3) {
        this.root = linearLayout;
        this.frame = frameLayout;
        this.title = textView;
        this.container = constraintLayout;
        this.subtitle = textView2;
        this.topLayout = linearLayout2;
        this.input = emojiAppCompatEditText;
        this.label = imageView;
        this.caption = textView3;
        this.topLabel = textView;
        this.bottomLabel = textView3;
        this.errorContainer = linearLayout2;
        this.rightIcon = imageView;
    }

    @NonNull
    public static EmojiInputBinding bind(@NonNull View view) {
        // i always holds the id of the lookup in progress. When a lookup returns null and the
        // nested checks fall through, the exception at the end reports exactly that id, not the
        // first or last one.
        int i = ConstraintIds.inputFrame;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ConstraintIds.inputTitle;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ConstraintIds.inputContainer;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (constraintLayout != null) {
                    i = ConstraintIds.subtitleText;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = ConstraintIds.topLayout;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = ConstraintIds.inputField;
                            AppCompatEditText emojiAppCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(view, i);
                            if (emojiAppCompatEditText != null) {
                                i = ConstraintIds.inputLabel;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (imageView != null) {
                                    i = ConstraintIds.inputCaption;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        // If the layout root is some other type, the cast of view
                                        // to LinearLayout throws ClassCastException rather than
                                        // the NullPointerException below.
                                        return new EmojiInputBinding((LinearLayout) view, frameLayout, textView, constraintLayout, textView2, linearLayout, emojiAppCompatEditText, imageView, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null; getResourceName turns the numeric
        // id left in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static EmojiInputBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // With attachToRoot false the parent still supplies layout params to the new root, but the
        // call returns the inflated root itself, so bind searches that root rather than the
        // parent.
        View inflate = layoutInflater.inflate(LayoutIds.emojiInput, viewGroup, false);
        // When z is true, viewGroup has to be non-null, since addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root handed to the constructor; the override narrows the return
        // type from View.
        return this.root;
    }
}
