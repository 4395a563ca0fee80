/*
 * Binds the three text views of a customer comment row, for date, text and user, to final fields
 * so a caller can set their text directly. inflate builds the layout and passes its root to bind.
 * bind finds the three views in that order and throws if any of them is missing.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerCommentBinding implements ViewBinding {
    /**
     * Root of the row; bind casts the passed view to LinearLayout, so the layout must have a
     * LinearLayout at its top or binding fails with ClassCastException.
     */
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView commentDate;
    @NonNull

    public final TextView commentText;
    @NonNull

    public final TextView commentUser;

    private ItemCustomerCommentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView commentDate, @NonNull TextView commentText,
            @NonNull TextView commentUser) {
        this.rootView = rootView;
        this.commentDate = commentDate;
        this.commentText = commentText;
        this.commentUser = commentUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False here keeps the returned view the row itself, not parent, while parent still
        // supplies layout params; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_customer_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerCommentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The lookups run date, text, user, and the first one that returns null leaves its ID in
        // id and jumps to the throw. A row missing both comment_text and comment_user therefore
        // reports only comment_text.
        missingId: {
            id = R.id.comment_date;
            TextView commentDate = ViewBindings.findChildViewById(rootView, id);
            if (commentDate == null) {
                break missingId;
            }

            id = R.id.comment_text;
            TextView commentText = ViewBindings.findChildViewById(rootView, id);
            if (commentText == null) {
                break missingId;
            }

            id = R.id.comment_user;
            TextView commentUser = ViewBindings.findChildViewById(rootView, id);
            if (commentUser == null) {
                break missingId;
            }

            return new ItemCustomerCommentBinding((LinearLayout) rootView, commentDate, commentText,
                    commentUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
