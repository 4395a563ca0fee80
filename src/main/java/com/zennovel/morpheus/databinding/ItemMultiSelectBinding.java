/*
 * Binds the item_multi_select layout, a RelativeLayout row holding a check image and a text, to
 * typed fields. inflate creates the view and passes it to bind, which looks up the two child views
 * and throws a NullPointerException naming whichever is absent.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemMultiSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The same object as the root view, exposed publicly under the layout's background ID name.
     */
    @NonNull
    public final RelativeLayout bgView;

    @NonNull
    public final ImageView itemCheck;

    @NonNull
    public final TextView itemText;

    private ItemMultiSelectBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgView,
            @NonNull ImageView itemCheck, @NonNull TextView itemText) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.itemCheck = itemCheck;
        this.itemText = itemText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent supplies layout params while the inflated row
        // itself is returned. Attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.item_multi_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMultiSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // No lookup is done for the background: the root is cast directly, so a root that is
            // not a RelativeLayout throws ClassCastException before any child check.
            RelativeLayout bgView = (RelativeLayout) rootView;

            id = R.id.item_check;
            ImageView itemCheck = ViewBindings.findChildViewById(rootView, id);
            if (itemCheck == null) {
                break missingId;
            }

            id = R.id.item_text;
            TextView itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            return new ItemMultiSelectBinding((RelativeLayout) rootView, bgView, itemCheck, itemText);
        }
        // id still holds the last ID tried, so the message names the missing child, item_check or
        // item_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
