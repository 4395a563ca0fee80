/*
 * Collects the extra input one asset transaction step needs: a free-text comment, a recall status
 * picked from a loaded list, and a manufacturer serial. newInstance packs the arguments, and
 * onCreate reads them once. onCreate also uses the transaction type to decide whether a recall
 * status or a comment is required, and onCreateView shows only the sections that apply. The
 * comment and recall status are kept in fields and, like the serial, are pushed to the host
 * activity through UserCommentCallback, tagged with the transaction index. After each comment or
 * status change, updateButtons decides again whether Next is enabled.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.assets.AssetRecallStatusLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionCommentBinding;

public class AssetTransactionCommentFragment extends Fragment {

    /**
     * Each key is prefixed with the class's simple name, so the comment key becomes
     * "AssetTransactionCommentFragment.comment".
     */
    private static final String ARG_COMMENT = AssetTransactionCommentFragment.class.getSimpleName() + ".comment";
    private static final String ARG_TRANSACTION_TYPE = AssetTransactionCommentFragment.class.getSimpleName() + ".transaction_type";
    private static final String ARG_RECALL_STATUS = AssetTransactionCommentFragment.class.getSimpleName() + ".recall_status";
    private static final String ARG_TRANSACTION_INDEX = AssetTransactionCommentFragment.class.getSimpleName() + ".transaction_index";
    private static final String ARG_MANUFACTURER_SERIAL = AssetTransactionCommentFragment.class.getSimpleName() + ".manufacturer_serial";
    private static final String ARG_SHOW_BACK_BUTTON = AssetTransactionCommentFragment.class.getSimpleName() + ".show_back_button";

    private String mComment = null;
    private AssetTransactionClass.TransactionType mTransactionType;
    /**
     * Set in onCreate from the transaction type; together with mRequiresComment it gates the Next
     * button in updateButtons.
     */
    private boolean mRequiresRecallStatus = false;
    private boolean mRequiresComment = false;
    private ManufacturerSerialParameter mManufacturersSerial = null;
    private String mRecallStatus = null;

    /**
     * Sent back with every callback so the host knows which transaction the input belongs to.
     */
    private Integer mTransactionIndex;
    private FragmentAssetTransactionCommentBinding mBinding;
    private UserCommentCallback mCallback = null;
    private AssetRecallStatusLoader mStatusLoader = null;
    private ArrayAdapter<String> mRecallStatusAdapter = null;
    private Boolean mShowBack;

    public AssetTransactionCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Null comment, recall status and serial are left out of the bundle, so the containsKey checks
     * in onCreate leave the matching fields at null.
     */
    public static AssetTransactionCommentFragment newInstance(Integer transactionIndex, AssetTransactionClass.TransactionType transactionType, String recallStatus, ManufacturerSerialParameter manufacturerSerial, String userComment, boolean showBack) {
        AssetTransactionCommentFragment fragment = new AssetTransactionCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRANSACTION_TYPE, transactionType.getIdentifier());
        if (userComment != null) {
            args.putString(ARG_COMMENT, userComment);
        }
        // Stored as a primitive int, which onCreate reads back with getInt.
        args.putInt(ARG_TRANSACTION_INDEX, transactionIndex);
        if (recallStatus != null) {
            args.putString(ARG_RECALL_STATUS, recallStatus);
        }
        if (manufacturerSerial != null) {
            args.putParcelable(ARG_MANUFACTURER_SERIAL, manufacturerSerial);
        }
        args.putBoolean(ARG_SHOW_BACK_BUTTON, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the overload above but with no recall status, so mRecallStatus starts null and a
     * required status must be picked in the selector.
     */
    public static AssetTransactionCommentFragment newInstance(Integer transactionIndex, AssetTransactionClass.TransactionType transactionType, ManufacturerSerialParameter manufacturerSerial, String userComment, boolean showBack) {
        AssetTransactionCommentFragment fragment = new AssetTransactionCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRANSACTION_TYPE, transactionType.getIdentifier());
        if (userComment != null) {
            args.putString(ARG_COMMENT, userComment);
        }
        args.putInt(ARG_TRANSACTION_INDEX, transactionIndex);
        if (manufacturerSerial != null) {
            args.putParcelable(ARG_MANUFACTURER_SERIAL, manufacturerSerial);
        }
        args.putBoolean(ARG_SHOW_BACK_BUTTON, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();

            // The type travels as its identifier string and is mapped back to the enum here.
            mTransactionType = AssetTransactionClass.TransactionType.getFromIdentifier( args.getString(ARG_TRANSACTION_TYPE) );

            if ( args.containsKey(ARG_COMMENT) ) {
                mComment = args.getString(ARG_COMMENT);
            }

            if ( args.containsKey(ARG_RECALL_STATUS) ) {
                mRecallStatus = args.getString(ARG_RECALL_STATUS);
            }

            mTransactionIndex = args.getInt(ARG_TRANSACTION_INDEX);

            // For example, TRANSACTION_RECALL or TRANSACTION_CANT_PLACE require a status, while
            // TRANSACTION_TRANSFER, TRANSACTION_REASSIGN or TRANSACTION_DECLINE_INCOMING require a
            // comment.
            mRequiresRecallStatus = mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE) || mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_RECALL);
            mRequiresComment = mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER) || mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_REASSIGN) || mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING);

            if ( args.containsKey(ARG_MANUFACTURER_SERIAL) ) {
                mManufacturersSerial = (ManufacturerSerialParameter) args.getParcelable(ARG_MANUFACTURER_SERIAL);
            }

            mShowBack = getArguments().getBoolean(ARG_SHOW_BACK_BUTTON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = FragmentAssetTransactionCommentBinding.inflate(inflater, container, false);

        // The recall section is shown only when a status is required, and statuses are only loaded
        // in that case.
        mBinding.recallStatusContainer.setVisibility(mRequiresRecallStatus ? View.VISIBLE : View.GONE);
        if (mRequiresRecallStatus) {
            loadRecallStatuses();
        }
        mBinding.manufacturerSerialContainer.setVisibility(mManufacturersSerial != null ? View.VISIBLE : View.GONE);
        if (mManufacturersSerial != null) {
            // Disable while setting the text so the watcher doesn't report the initial value
            mBinding.manufacturerSerialText.setEnabled(false);
            mBinding.manufacturerSerialText.setText(mManufacturersSerial.serial != null ? mManufacturersSerial.serial : "");
            // When the parameter is not editable the field stays disabled, which also makes
            // mManSerialWatcher ignore its text.
            mBinding.manufacturerSerialText.setEnabled(mManufacturersSerial.editable);
        }
        // The comment is set before its watcher is attached, so the initial value is not reported
        // back to the host.
        mBinding.commentText.setText( mComment != null ? mComment : "");

        // Sets the initial Next state from the argument values and picks the back button label.
        updateButtons();

        // Both watchers are added after the initial text is in place, so they fire only on later
        // edits.
        mBinding.manufacturerSerialText.addTextChangedListener(mManSerialWatcher);
        mBinding.commentText.addTextChangedListener(mCommentWatcher);

        mBinding.backButton.setOnClickListener(v -> onBackClicked());
        mBinding.nextButton.setOnClickListener(v -> onNextClicked());

        return mBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback; any other context fails fast here.
        if ( context instanceof UserCommentCallback) {
            mCallback = (UserCommentCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement UserCommentCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
        // Cancels a pending status load so its result is not applied after the fragment has left
        // its host.
        if (mStatusLoader != null) {
            mStatusLoader.cancel();
            mStatusLoader = null;
        }
    }

    private void loadRecallStatuses() {
        // The null check prevents a second load while one is running, and getContext is null when
        // the fragment is not attached.
        if (mStatusLoader == null && getContext() != null) {
            mStatusLoader = new AssetRecallStatusLoader();
            mStatusLoader.loadStatuses(getContext(), statusStrings -> {
                // The result is dropped if the fragment detached while loading; clearing
                // mStatusLoader lets a later call load again.
                if (getContext() != null) {
                    mStatusLoader = null;

                    mRecallStatusAdapter = new ArrayAdapter<>(getContext(), R.layout.item_recall_status_selector, statusStrings);
                    mBinding.recallStatusSelector.setAdapter(mRecallStatusAdapter);

                    // Restores a previously chosen status if the loaded list still contains it;
                    // otherwise it falls back to position 0, the "no status" entry.
                    if (mRecallStatus != null && statusStrings.contains(mRecallStatus)) {
                        mBinding.recallStatusSelector.setSelection(statusStrings.indexOf(mRecallStatus));
                    } else {
                        mBinding.recallStatusSelector.setSelection(0);
                    }

                    // The listener is attached after the initial selection is set.
                    mBinding.recallStatusSelector.setOnItemSelectedListener(mStatusListener);

                    updateButtons();
                }
            });
        }
    }

    private void updateButtons() {
        // Next is enabled only when each required value is present. For example, a recall with
        // mRecallStatus null stays disabled, and a transfer with comment "x" is enabled.
        mBinding.nextButton.setEnabled((!mRequiresRecallStatus || mRecallStatus != null) && (!mRequiresComment || mComment != null));
        // The label depends on mShowBack, but both labels call the same onBackClicked.
        mBinding.backButton.setText(mShowBack ? getString(R.string.asset_transaction_back_button) : getString(R.string.asset_transaction_cancel_button));
    }

    /**
     * Leaves navigation to the host; this does nothing while the fragment is detached.
     */
    public void onBackClicked() {
        if ( mCallback != null ) {
            mCallback.onGetCommentBack();
        }
    }

    public void onNextClicked() {
        if ( mCallback != null ) {
            mCallback.onGetCommentNext();
        }
    }

    AdapterView.OnItemSelectedListener mStatusListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 means no status selected
            mRecallStatus = (position > 0) ? mRecallStatusAdapter.getItem(position) : null;
            // Null is reported too, so the host can clear a status chosen earlier.
            updateButtons();
            if ( mCallback != null ) {
                mCallback.onGotRecallStatus(mTransactionIndex, mRecallStatus);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private final TextWatcher mManSerialWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips edits while the field is disabled, which covers non-editable serials.
            if (mCallback != null && mBinding.manufacturerSerialText.isEnabled()) {
                String manSerial = mBinding.manufacturerSerialText.getText().toString();
                // Empty text is reported as null, for example "" becomes null.
                manSerial = (manSerial.length() > 0) ? manSerial : null;
                mCallback.onGotManufacturerSerial(mTransactionIndex, manSerial);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher mCommentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole current text and stores empty text as null, so updateButtons treats
            // a cleared comment as missing.
            String pendingComment = mBinding.commentText.getText().toString();
            pendingComment = (pendingComment.length() > 0) ? pendingComment : null;
            mComment = pendingComment;
            updateButtons();
            if (mCallback != null) {
                mCallback.onGotComment(mTransactionIndex, mComment);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Implemented by the host activity; every method receives the transaction index from
     * newInstance, except the two navigation calls.
     */
    public interface UserCommentCallback {
        void onGotComment(Integer transactionIndex, String userComment);

        void onGotManufacturerSerial(Integer transactionIndex, String manufacturerSerial);

        void onGotRecallStatus(Integer transactionIndex, String recallStatus);

        void onGetCommentBack();

        void onGetCommentNext();
    }

    /**
     * Carries the serial and whether it may be edited through the argument bundle.
     */
    public static class ManufacturerSerialParameter implements Parcelable {
        Boolean editable;
        String serial;

        public ManufacturerSerialParameter(Boolean editable, String serial) {
            this.editable = editable;
            this.serial = serial;
        }

        protected ManufacturerSerialParameter(Parcel in) {
            // 0 = null, 1 = true, 2 = false
            byte tmpEditable = in.readByte();
            // Any byte other than 0 or 1 decodes as false, so the 2 written for false maps back to
            // false.
            editable = tmpEditable == 0 ? null : tmpEditable == 1;
            serial = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the read order in the Parcel constructor.
            dest.writeByte((byte) (editable == null ? 0 : editable ? 1 : 2));
            dest.writeString(serial);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this so getParcelable in onCreate can rebuild the object from the
         * bundle.
         */
        public static final Creator<ManufacturerSerialParameter> CREATOR = new Creator<ManufacturerSerialParameter>() {
            @Override
            public ManufacturerSerialParameter createFromParcel(Parcel in) {
                return new ManufacturerSerialParameter(in);
            }

            @Override
            public ManufacturerSerialParameter[] newArray(int size) {
                return new ManufacturerSerialParameter[size];
            }
        };
    }
}
