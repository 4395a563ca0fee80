/*
 * Holds direct references to the views of the item_merchandiser_task_workflow_list layout, so a
 * workflow row can be filled without repeated lookups. Instances come only from bind. Callers
 * reach it directly with an already inflated view, or through the inflate overloads, which inflate
 * the layout and then hand the root to bind. bind checks ten required child IDs in a fixed order
 * and throws a NullPointerException naming the first one absent, so a returned binding has every
 * public field set. The root must be a LinearLayout, since bind casts it.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Implements ViewBinding so generic code can reach the row's root through getRoot. Every field is
 * final and set once in the private constructor.
 */
public final class ItemMerchandiserTaskWorkflowListBinding implements ViewBinding {
    /**
     * The layout's outermost view, kept private and exposed only through getRoot with its concrete
     * LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout answerContainer;

    @NonNull
    public final LinearLayout commentContainer;

    @NonNull
    public final LinearLayout taskCompletedContainer;

    @NonNull
    public final TextView taskCompletedLabel;

    @NonNull
    public final TextView taskStartedLabel;

    @NonNull
    public final TextView wfHeader;

    @NonNull
    public final TextView wfUser;

    @NonNull
    public final TextView workflowAnswer;

    @NonNull
    public final TextView workflowComment;

    @NonNull
    public final ImageView workflowImage;

    /**
     * Private so that every instance has passed bind's presence checks; it stores the views
     * exactly as given.
     */
    private ItemMerchandiserTaskWorkflowListBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout answerContainer, @NonNull LinearLayout commentContainer,
            @NonNull LinearLayout taskCompletedContainer, @NonNull TextView taskCompletedLabel,
            @NonNull TextView taskStartedLabel, @NonNull TextView wfHeader, @NonNull TextView wfUser,
            @NonNull TextView workflowAnswer, @NonNull TextView workflowComment,
            @NonNull ImageView workflowImage) {
        this.rootView = rootView;
        this.answerContainer = answerContainer;
        this.commentContainer = commentContainer;
        this.taskCompletedContainer = taskCompletedContainer;
        this.taskCompletedLabel = taskCompletedLabel;
        this.taskStartedLabel = taskStartedLabel;
        this.wfHeader = wfHeader;
        this.wfUser = wfUser;
        this.workflowAnswer = workflowAnswer;
        this.workflowComment = workflowComment;
        this.workflowImage = workflowImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    @NonNull
    public static ItemMerchandiserTaskWorkflowListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMerchandiserTaskWorkflowListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent still supplies
        // layout params but the returned view is the layout root rather than the parent. The root
        // is then added by hand.
        View root = inflater.inflate(R.layout.item_merchandiser_task_workflow_list, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMerchandiserTaskWorkflowListBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names the view that was missing.
        int id;
        missingId: {
            id = R.id.answer_container;
            // findChildViewById searches the root's descendants and returns null when no view
            // carries this ID.
            LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
            // Leaving the labeled block skips the remaining lookups; for example, a missing
            // wf_header means wf_user and every later view are never checked.
            if (answerContainer == null) {
                break missingId;
            }

            id = R.id.comment_container;
            LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
            if (commentContainer == null) {
                break missingId;
            }

            id = R.id.task_completed_container;
            LinearLayout taskCompletedContainer = ViewBindings.findChildViewById(rootView, id);
            if (taskCompletedContainer == null) {
                break missingId;
            }

            id = R.id.task_completed_label;
            TextView taskCompletedLabel = ViewBindings.findChildViewById(rootView, id);
            if (taskCompletedLabel == null) {
                break missingId;
            }

            id = R.id.task_started_label;
            TextView taskStartedLabel = ViewBindings.findChildViewById(rootView, id);
            if (taskStartedLabel == null) {
                break missingId;
            }

            id = R.id.wf_header;
            TextView wfHeader = ViewBindings.findChildViewById(rootView, id);
            if (wfHeader == null) {
                break missingId;
            }

            id = R.id.wf_user;
            TextView wfUser = ViewBindings.findChildViewById(rootView, id);
            if (wfUser == null) {
                break missingId;
            }

            id = R.id.workflow_answer;
            TextView workflowAnswer = ViewBindings.findChildViewById(rootView, id);
            if (workflowAnswer == null) {
                break missingId;
            }

            id = R.id.workflow_comment;
            TextView workflowComment = ViewBindings.findChildViewById(rootView, id);
            if (workflowComment == null) {
                break missingId;
            }

            id = R.id.workflow_image;
            ImageView workflowImage = ViewBindings.findChildViewById(rootView, id);
            if (workflowImage == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ItemMerchandiserTaskWorkflowListBinding((LinearLayout) rootView, answerContainer,
                    commentContainer, taskCompletedContainer, taskCompletedLabel, taskStartedLabel, wfHeader,
                    wfUser, workflowAnswer, workflowComment, workflowImage);
        }
        // getResourceName turns the numeric ID into a readable package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
