/*
 * Edits a free-text comment in a frameless dialog and passes the entered text to a Callback when
 * Done is pressed.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.databinding.DialogCommentFragmentBinding;

public class DialogCommentFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "AuditCommentFragment";
    /**
     * Key for text to prefill. newInstance leaves the arguments empty, so the field starts filled
     * only if a caller adds a string under this key.
     */
    public static final String PREVIOUS_COMMENT_KEY = "previous_comment";

    private DialogCommentFragmentBinding mBinding;
    private Callback mCallback = null;
    private String currentComment;

    /**
     * The callback lives only in this field, not in the arguments.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public DialogCommentFragment() {

    }

    public static DialogCommentFragment newInstance() {
        DialogCommentFragment fragment = new DialogCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on first creation; after recreation currentComment is not set
        // here.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                currentComment = bundle.getString(PREVIOUS_COMMENT_KEY);
            } else {
                currentComment = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogCommentFragmentBinding.inflate(inflater, container, false);

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }

        // With no previous text the field is left empty and the stored comment becomes the empty
        // string.
        if (currentComment != null) {
            mBinding.commentText.setText(currentComment);
        } else {
            currentComment = "";
        }

        mBinding.commentDone.setOnClickListener(view -> onDonePressed());

        return mBinding.getRoot();
    }

    public void onDonePressed() {
        if (mCallback != null) {
            // The text is read only when a callback is set; the dialog closes either way, so
            // without a callback the edit is discarded.
            currentComment = mBinding.commentText.getText().toString();
            mCallback.onCommentChanged(currentComment);
        }
        this.dismiss();
    }

    public interface Callback {
        void onCommentChanged(String comment);
    }
}
