/*
 * Shows a frameless, full-screen dialog with a list of options in a RecyclerView and reports the
 * chosen option ids through Callback. The caller sets listOptions, mListType, mMultiSelect,
 * selectedList and the callback before the view is created, because onCreateView reads them once
 * to build the adapter. In single-select mode a tap reports one id and dismisses the dialog. In
 * multi-select mode taps toggle ids in selectedList and the Done button reports the list. Tapping
 * the background or cancelling the dialog reports onCancelled instead.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.general.ItemPickerAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionOptionClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.databinding.DialogItempickerBinding;

import java.util.ArrayList;
import java.util.Collections;

public class DialogItemPickerFragment extends DialogFragment {

    DialogItempickerBinding mBinding = null;

    private DialogItemPickerFragment mThis = null;
    /**
     * Lists with up to this many options wrap their content; longer lists get a fixed height from
     * a dimension resource and scroll, so six options already use the fixed height.
     */
    private static final int MAX_LIST_SIZE = 5;

    public static final String FRAGMENT_TAG = "ItemPickerFragment";

    public interface Callback {
        void onItemsSelected(ArrayList<Long> selectedItems);
        void onCancelled ();
    }

    private Callback mCallback = null;

    /**
     * Ids of the selected options. In multi-select mode this same list instance is handed to the
     * adapter, toggled in place by taps, and passed to onItemsSelected by Done.
     */
    public ArrayList<Long> selectedList = null;
    /**
     * Element types must match mListType, because the click handler casts each item to
     * AuditQuestionOptionClass for audits and to CustomFieldOptionClass for custom fields.
     */
    public ArrayList<Object> listOptions = null;
    /**
     * Only LIST_TYPE_AUDIT and LIST_TYPE_CUSTOM_FIELD have click handling. With any other value,
     * taps on rows do nothing.
     */
    public int mListType = ItemPickerAdapter.LIST_TYPE_UNKNOWN;
    /**
     * Must not be set to null, because onCreateView unboxes it in a plain boolean test.
     */
    public Boolean mMultiSelect = false;

    //region UI Elements
    private WrapContentLinearLayoutManager mLayoutManager = null;
    private ItemPickerAdapter mListAdapter = null;
    //endregion

    public DialogItemPickerFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments stay empty, so all configuration lives in fields set after creation;
     * STYLE_NO_FRAME leaves the whole look to the layout.
     */
    public static DialogItemPickerFragment newInstance() {
        DialogItemPickerFragment fragment = new DialogItemPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    public void setCallback ( Callback callback ) {
        mCallback = callback;
    }

    public void setListOptions ( ArrayList<Object> options) {
        listOptions = options;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mBinding = DialogItempickerBinding.inflate(inflater,container,false);
        mThis = this;

        //region bgView Listener
        mBinding.bgView.setOnClickListener(view -> {
            if ( mCallback != null) {
                mCallback.onCancelled();
            }
            mThis.dismiss();
        });
        //endregion

        mBinding.doneButton.setVisibility( mMultiSelect == true ? View.VISIBLE: View.GONE);

        // Multi-select needs a list for taps to toggle into; single-select leaves selectedList
        // untouched.
        if ( selectedList == null && mMultiSelect ) {
            selectedList = new ArrayList<>();
        }


        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mBinding.itemList.setLayoutManager(mLayoutManager);


        mListAdapter = new ItemPickerAdapter(getActivity(), listOptions, mListType, selectedList, mMultiSelect, (item, position) -> {

            // 1: audit question options, 2: custom field options
            if ( mListType == ItemPickerAdapter.LIST_TYPE_AUDIT){
                if (mMultiSelect) {
                    // Toggles the tapped option: if its id is already selected it is removed,
                    // otherwise added. For example, with [4, 9] a tap on 9 gives [4] and a tap on
                    // 7 gives [4, 9, 7].
                    Integer indexToRemove = null;
                    for (Long id : selectedList) {
                        if (id.equals(((AuditQuestionOptionClass) item).optionID)) {
                            indexToRemove = selectedList.indexOf(id);
                            break;
                        }
                    }
                    if (indexToRemove == null) {
                        selectedList.add(((AuditQuestionOptionClass) item).optionID);
                    } else {
                        // The cast to int selects remove(int index) rather than remove(Object).
                        selectedList.remove((int) indexToRemove);
                    }
                    // Redraws only the tapped row so its checked state follows selectedList.
                    mListAdapter.notifyItemChanged(position);

                } else {
                    if (mCallback != null) {
                        mCallback.onItemsSelected(new ArrayList<Long>(Collections.singletonList(((AuditQuestionOptionClass) item).optionID)));
                    }
                    mThis.dismiss();
                }
            } else if ( mListType == ItemPickerAdapter.LIST_TYPE_CUSTOM_FIELD ) {

                if (mCallback != null) {
                    // Custom field options are always single-select, whatever mMultiSelect holds.
                    mCallback.onItemsSelected(new ArrayList<>(Collections.singletonList(((CustomFieldOptionClass) item).cfoID)));
                }
                mThis.dismiss();
            }


        });
        mBinding.itemList.setAdapter(mListAdapter);

        // Runs after the adapter is set so the list height matches the number of options.
        setDialogHeight();


        mBinding.doneButton.setOnClickListener(view -> doneButtonPressed());
        return mBinding.getRoot();
    }

    @Override
    public void onStart(){
        super.onStart();

        // The window only exists from onStart on. Stretching it to the full screen with a
        // transparent background lets the layout, including bgView, make up the whole visible
        // dialog.
        Dialog dialog = getDialog();
        if ( dialog != null && dialog.getWindow() != null ) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if ( mCallback != null ) {
            this.mCallback.onCancelled();
        }
        Toast.makeText(getActivity(), "Dialog Cancelled", Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty selection is reported as null, not as an empty list. This relies on selectedList
     * having been created in onCreateView, which happens in multi-select mode, the only mode that
     * shows the Done button.
     */
    public void doneButtonPressed() {
        if ( mCallback != null ) {
            mCallback.onItemsSelected( selectedList.size() > 0 ? selectedList : null);
        }

        this.dismiss();
    }

    /**
     * Does nothing when listOptions is null, so the list keeps the height given in the layout.
     */
    private void setDialogHeight () {

        if ( listOptions != null ) {
            if ( listOptions.size() <= MAX_LIST_SIZE) {
                ViewGroup.LayoutParams mParams = mBinding.itemList.getLayoutParams();
                mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mBinding.itemList.setLayoutParams(mParams);
            } else {
                float currentHeight = getResources().getDimension(R.dimen.dialog_item_picker_window_height);

                ViewGroup.LayoutParams params = mBinding.itemList.getLayoutParams();
                params.height = (int) currentHeight;
                mBinding.itemList.setLayoutParams(params);
            }

            mBinding.bgView.invalidate();
        }
    }
}
