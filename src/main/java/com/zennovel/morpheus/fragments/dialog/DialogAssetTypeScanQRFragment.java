/*
 * Scans QR codes with the camera to pick an asset type and reports what it found through
 * TypeQRCallback. onCreateView limits decoding to QR codes and starts continuous decoding.
 * onResume resumes the camera only once CAMERA permission is held, and each new code goes to
 * processCode. That method parses the code, checks its server against the current user's and asks
 * AssetQRLoader to look it up; every loader outcome maps to a callback and closes the dialog.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.assets.AssetQRLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.DialogAssetTypeScanQrBinding;
import com.zennovel.morpheus.utility.AssetQRUtility;
import com.zennovel.morpheus.utility.data_types.Triplet;

import java.util.Collections;
import java.util.List;

public class DialogAssetTypeScanQRFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = DialogAssetTypeScanQRFragment.class.getSimpleName();

    private DialogAssetTypeScanQrBinding mBinding;
    private BarcodeView mBarcodeView;
    private BeepManager mBeepManager;
    private TypeQRCallback mCallback;
    /**
     * Torch state last set by the button; it starts false and setTorch flips it on each click.
     */
    private Boolean currentTorchOn;
    /**
     * Text of the last code handled, used to skip repeat reads of the same code.
     */
    private String lastText;
    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment is created. A granted permission resumes the camera; a refusal shows a
     * non-cancellable alert whose only button closes the scanner.
     */
    private final ActivityResultLauncher<String> mCameraPermissionResult = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
       if (isGranted) {
           mBarcodeView.resume();
       } else {
           try {
               AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
               builder.setTitle(getString(R.string.asset_transaction_scan_serial_no_camera_permission_header))
                       .setMessage(getString(R.string.asset_transaction_scan_serial_no_camera_permission_message))
                       .setCancelable(false)
                       .setPositiveButton(getString(R.string.asset_transaction_scan_serial_no_camera_permission_button), (dialog, which) -> dismiss());
               builder.create().show();
           } catch (RuntimeException e) {
               // requireContext throws when the fragment is not attached; the failure is logged
               // and the dialog is closed only when a callback is set.
               e.printStackTrace();
               if (mCallback != null) {
                   dismiss();
               }
           }
       }
    });

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Continuous decoding reports the same code on many frames, so a null text or one
            // equal to the last handled text is ignored. A code is therefore handled once until a
            // different code is read.
            if (result.getText() == null || result.getText().equals(lastText)) {
                return;
            }

            lastText = result.getText();
            // used to check whether the scanned code is for this server
            processCode(result.getText());

            // Beeps for every new text, including text that processCode drops because it does not
            // parse.
            mBeepManager.playBeepSoundAndVibrate();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public DialogAssetTypeScanQRFragment() {

    }

    public static DialogAssetTypeScanQRFragment newInstance() {
        DialogAssetTypeScanQRFragment fragment = new DialogAssetTypeScanQRFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    /**
     * The callback is kept on the instance, not in the arguments; the no-argument newInstance
     * leaves it null.
     */
    public static DialogAssetTypeScanQRFragment newInstance(TypeQRCallback callback) {
        DialogAssetTypeScanQRFragment fragment = new DialogAssetTypeScanQRFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogAssetTypeScanQrBinding.inflate(inflater, container, false);
        mBarcodeView = mBinding.assetCodeScanView;
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        mBarcodeView.setDecoderFactory(new DefaultDecoderFactory(formats));
        // decodeContinuous keeps delivering results to callback rather than stopping after the
        // first code.
        mBarcodeView.decodeContinuous(callback);
        mBeepManager = getActivity() != null ? new BeepManager(getActivity()) : null;
        //Flashlight toggle button
        mBinding.lightButton.setVisibility(hasFlash() ? View.VISIBLE : View.GONE);
        currentTorchOn = false;
        // Passing null forces the torch off and returns null, and that result is not assigned, so
        // currentTorchOn stays false.
        setTorch(null);
        mBinding.lightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Turn torch on or off and return a new state
                currentTorchOn = setTorch(currentTorchOn);
            }
        });
        mBinding.cancelButton.setOnClickListener(view -> dismiss());

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean doResume = true;
        // The runtime check applies only from API 23; below that, or with no activity attached,
        // the camera resumes directly. Otherwise the request is launched and its result decides
        // whether to resume.
        if (getActivity() != null && Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mCameraPermissionResult.launch(Manifest.permission.CAMERA);
            doResume = false;
        }
        if (doResume) {
            mBarcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseAndWait returns only after the camera has closed, so the camera is released before
        // the fragment leaves the foreground.
        mBarcodeView.pauseAndWait();
    }

    /**
     * The parsed code is a triplet: the first value is compared with the current user's server,
     * and the second and third form the loader's search. An unparseable code gives null and is
     * dropped without a report.
     */
    private void processCode(String scannedCodeString) {
        // get info
        Triplet<String, String, String> codeInfo = AssetQRUtility.parseAssetQR(scannedCodeString);
        if (codeInfo == null) {
            return;
        }
        // check server matches this device
        UserClass cu = UserClass.getCurrentUser(getContext());
        // On a mismatch only onIncorrectDomainScanned is sent and the scanner stays open. Because
        // lastText holds this code, scanning it again is ignored until another code is read.
        if (cu.userServer.equals(codeInfo.getFirst())) {
            // A loaded asset, an unknown serial with a known type, or a type code all lead to
            // onGotAssetType. An unknown asset leads to onGotUnknownAssetType and an illegal type
            // to onScanError, and each then closes the dialog.
            new AssetQRLoader().loadAssetFromSerial(new AssetQRLoader.SearchClass(codeInfo.getSecond(), codeInfo.getThird()), getContext(), new AssetQRLoader.Callback() {
                @Override
                public void onAssetLoaded(@NonNull AssetTypeClass assetType, @NonNull AssetInstanceClass assetInstance) {
                    if (mCallback != null) {
                        mCallback.onGotAssetType(assetType);
                    }
                    dismiss();
                }

                @Override
                public void onUnknownAssetWithType(@NonNull AssetTypeClass assetType, @NonNull String serialNumber) {
                    if (mCallback != null) {
                        mCallback.onGotAssetType(assetType);
                    }
                    dismiss();
                }

                @Override
                public void onUnknownAsset(@Nullable String qrCode, @Nullable String serialNumber) {
                    if (mCallback != null) {
                        mCallback.onGotUnknownAssetType();
                    }
                    dismiss();
                }

                @Override
                public void onAssetTypeScan(@NonNull AssetTypeClass assetType) {
                    if (mCallback != null) {
                        mCallback.onGotAssetType(assetType);
                    }
                    dismiss();
                }

                @Override
                public void onIllegalAssetType(int type) {
                    if (mCallback != null) {
                        mCallback.onScanError();
                    }
                    dismiss();
                }
            });
        } else if (mCallback != null) {
            // onIncorrectDomain
            mCallback.onIncorrectDomainScanned();
        }
    }

    /**
     * Gives false when the fragment is not attached, since requireContext then throws; the light
     * button is hidden in that case.
     */
    private boolean hasFlash() {
        try {
            return requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the current state and returns the new one: false turns the torch on and returns true,
     * true turns it off and returns false, and null turns it off and returns null.
     */
    private Boolean setTorch(Boolean currentOnStatus) {
        if (currentOnStatus != null) {
            mBarcodeView.setTorch(!currentOnStatus);
        } else {
            mBarcodeView.setTorch(false);
        }
        return currentOnStatus != null ? !currentOnStatus : null;
    }

    /**
     * One method is called per resolved code; without a callback the dialog still closes on loader
     * outcomes but reports nothing.
     */
    public interface TypeQRCallback {
        void onGotAssetType(@NonNull AssetTypeClass assetType);

        void onGotUnknownAssetType();

        void onIncorrectDomainScanned();

        void onScanError();
    }
}
