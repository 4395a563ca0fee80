/*
 * Holds direct references to the views of the sent chat message row so callers can fill them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind,
 * which looks up seven child views by ID and constructs the holder only when all of them are
 * present. Every field is final and set once in the private constructor, so a holder never changes
 * which views it points to. getRoot returns the RelativeLayout at the top of the layout, which is
 * what a caller places on screen.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemChatMessageSentBinding implements ViewBinding {
    /**
     * The top view of the layout; bind casts the given root to RelativeLayout, so a root of any
     * other type fails with ClassCastException before a holder exists.
     */
    @NonNull

    private final RelativeLayout rootView;
    @NonNull

    public final CardView bubble;
    @NonNull

    public final ImageView deliveredIcon;
    @NonNull

    public final FrameLayout messageBody;
    @NonNull

    public final ImageView profile;
    @NonNull

    public final TextView textMessageBody;
    @NonNull

    public final TextView textMessageTimestamp;
    @NonNull

    public final ImageView textMessageUnsentIcon;

    private ItemChatMessageSentBinding(@NonNull RelativeLayout rootView, @NonNull CardView bubble,
            @NonNull ImageView deliveredIcon, @NonNull FrameLayout messageBody,
            @NonNull ImageView profile, @NonNull TextView textMessageBody,
            @NonNull TextView textMessageTimestamp, @NonNull ImageView textMessageUnsentIcon) {
        this.rootView = rootView;
        this.bubble = bubble;
        this.deliveredIcon = deliveredIcon;
        this.messageBody = messageBody;
        this.profile = profile;
        this.textMessageBody = textMessageBody;
        this.textMessageTimestamp = textMessageTimestamp;
        this.textMessageUnsentIcon = textMessageUnsentIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout_ attributes on the layout's root are not turned into layout
     * params, so a caller that adds the root later must supply its own.
     */
    @NonNull
    public static ItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent but still
        // returns the layout's own root instead of parent. Attaching by hand afterwards means bind
        // receives that root. When attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.item_chat_message_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatMessageSentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Each step writes its ID into id before searching, so a break leaves id naming the view
        // that was not found. For example, if bubble is found but delivered_icon is not, id holds
        // R.id.delivered_icon and the message ends with a name of the form
        // package:id/delivered_icon.
        missingId: {
            id = R.id.bubble;
            CardView bubble = ViewBindings.findChildViewById(rootView, id);
            if (bubble == null) {
                break missingId;
            }

            id = R.id.delivered_icon;
            ImageView deliveredIcon = ViewBindings.findChildViewById(rootView, id);
            if (deliveredIcon == null) {
                break missingId;
            }

            id = R.id.message_body;
            FrameLayout messageBody = ViewBindings.findChildViewById(rootView, id);
            if (messageBody == null) {
                break missingId;
            }

            id = R.id.profile;
            ImageView profile = ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.text_message_body;
            TextView textMessageBody = ViewBindings.findChildViewById(rootView, id);
            if (textMessageBody == null) {
                break missingId;
            }

            id = R.id.text_message_timestamp;
            TextView textMessageTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (textMessageTimestamp == null) {
                break missingId;
            }

            id = R.id.text_message_unsent_icon;
            ImageView textMessageUnsentIcon = ViewBindings.findChildViewById(rootView, id);
            if (textMessageUnsentIcon == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view, so every field passed to the
            // constructor is non-null.
            return new ItemChatMessageSentBinding((RelativeLayout) rootView, bubble, deliveredIcon,
                    messageBody, profile, textMessageBody, textMessageTimestamp,
                    textMessageUnsentIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
