/*
 * Shows a full-screen, frameless confirmation dialog. newInstance puts a header, a message, two
 * button labels, a parcelable UserClass and a key string into the arguments Bundle. onCreate
 * copies them into fields, and onCreateView writes them into the bound layout and wires the two
 * buttons and the background view to the three click handlers. Each handler dismisses the dialog
 * and reports the choice to DSACallback, but only while the fragment is attached and a callback is
 * set. The positive path first records mDSAKey on the user when the switch is checked.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.DialogDsaAlertBinding;

public class DialogDSADialogFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "DialogAssetFilterFragment";

    /**
     * Keys carry the class's simple name as a prefix, giving for example
     * "DialogDSADialogFragment.header", so they stay distinct from keys written by other classes.
     */
    private static final String PARAM_HEADER = "" + DialogDSADialogFragment.class.getSimpleName() + ".header";
    private static final String PARAM_MESSAGE = "" + DialogDSADialogFragment.class.getSimpleName() + ".message";
    private static final String PARAM_POSITIVE = "" + DialogDSADialogFragment.class.getSimpleName() + ".positive";
    private static final String PARAM_NEGATIVE = "" + DialogDSADialogFragment.class.getSimpleName() + ".negative";
    private static final String PARAM_USER = "" + DialogDSADialogFragment.class.getSimpleName() + ".user";
    private static final String PARAM_DSA_KEY = "" + DialogDSADialogFragment.class.getSimpleName() + ".dsa_key";

    private String mHeaderString;
    private String mMessageString;
    private String mPositiveString;
    private String mNegativeString;
    private UserClass mUser;
    private String mDSAKey;
    /**
     * newInstance sets this on the instance rather than in the arguments. An instance built
     * through the empty constructor therefore starts with a null callback, and the click handlers
     * then skip notification.
     */
    private DSACallback mCallback;

    /**
     * This is true only between onAttach and onDetach. The click handlers check it before using
     * the callback or the context.
     */
    private Boolean mAdded = false;
    private SwitchMaterial mDSASwitch;

    public DialogDSADialogFragment() {
    }

    public static DialogDSADialogFragment newInstance(String headerString, String messageString, String positiveString, String negativeString, UserClass user, String dsa_key, DSACallback callback) {
        DialogDSADialogFragment frag = new DialogDSADialogFragment();
        frag.mCallback = callback;
        Bundle args = new Bundle();
        args.putString(PARAM_HEADER,headerString);
        args.putString(PARAM_MESSAGE, messageString);
        args.putString(PARAM_POSITIVE, positiveString);
        args.putString(PARAM_NEGATIVE, negativeString);
        args.putParcelable(PARAM_USER, user);
        args.putString(PARAM_DSA_KEY, dsa_key);


        frag.setArguments(args);
        // STYLE_NO_FRAME with theme 0 keeps the default dialog theme and draws no frame. Together
        // with the MATCH_PARENT window size set in onStart, the inflated layout fills the screen.
        int style = STYLE_NO_FRAME;
        frag.setStyle(style,0);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null ) {
            mHeaderString = getArguments().getString(PARAM_HEADER);
            mMessageString = getArguments().getString(PARAM_MESSAGE);
            mPositiveString = getArguments().getString(PARAM_POSITIVE);
            mNegativeString = getArguments().getString(PARAM_NEGATIVE);
            mUser = (UserClass) getArguments().getParcelable(PARAM_USER);
            mDSAKey = getArguments().getString(PARAM_DSA_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DialogDsaAlertBinding mBinding = DialogDsaAlertBinding.inflate(inflater, container, false);
        mBinding.dialogHeader.setText(mHeaderString);
        mBinding.dialogMessage.setText(mMessageString);
        mBinding.dialogPositiveButton.setText(mPositiveString);
        mBinding.dialogNegativeButton.setText(mNegativeString);

        // The switch starts unchecked on every view creation, so the key is recorded only if the
        // user turns the switch on in this showing.
        mBinding.dialogDsaSwitch.setChecked(false);
        mDSASwitch = mBinding.dialogDsaSwitch;

        mBinding.dialogPositiveButton.setOnClickListener(view -> onPositiveClicked());
        mBinding.dialogNegativeButton.setOnClickListener(view -> onNegativeClicked());
        mBinding.dialogBackground.setOnClickListener(view -> onBackgroundClicked());
        return mBinding.getRoot();

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, so the resulting
        // NullPointerException is caught and only printed.
        try {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAdded = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAdded = false;
    }

    public void onPositiveClicked() {
        dismiss();
        if (mAdded && mCallback != null) {
            // The key is stored on the user before onPositiveSelected runs, so the caller reacts
            // after the record is made.
            if(mDSASwitch.isChecked()){
                mUser.addDSADialogKey(mDSAKey, getContext());
            }
            mCallback.onPositiveSelected();
        }
    }

    public void onNegativeClicked() {
        dismiss();
        if (mAdded && this.mCallback != null) {
            mCallback.onNegativeSelected();
        }
    }

    /**
     * Background taps are reported as onCancelled, which is kept separate from the negative
     * button's onNegativeSelected.
     */
    public void onBackgroundClicked(){
        dismiss();
        if (mAdded && this.mCallback != null) {
            mCallback.onCancelled();
        }
    }

    public interface DSACallback {
        void onPositiveSelected();
        void onNegativeSelected();
        void onCancelled();
    }
}
