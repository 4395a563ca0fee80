/*
 * Scans QR and PDF417 codes with the camera to get an asset serial for an asset transaction, and
 * reports the result to the host through ScanBarcodeCallback. newInstance packs the arguments,
 * onCreate unpacks them, onCreateView sets up the scanner and labels, and onResume starts the
 * camera once permission is held. Each decoded code goes through processCode. A serial from the
 * current batch is accepted on the spot; otherwise the code must name the user's server and is
 * looked up with AssetQRLoader. The loader callbacks write mScannedAssetSerial and
 * mScannedAssetType, and updateUI reads them to set the message and the Next button.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionGetSerialBinding;
import com.zennovel.morpheus.utility.AssetQRUtility;
import com.zennovel.morpheus.utility.data_types.Triplet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * The host context must implement ScanBarcodeCallback, because onAttach enforces this.
 */
public class AssetTransactionGetSerialFragment extends Fragment {

    private static final String LOG_TAG = AssetTransactionGetSerialFragment.class.getSimpleName();

    /**
     * Argument keys carry the class's simple name as a prefix so they stay distinct inside a
     * shared Bundle.
     */
    private static final String ARG_TRANSACTION_TYPE = LOG_TAG + ".transaction_type";
    private static final String ARG_SERIAL = LOG_TAG + ".scanned_serial";
    private static final String ARG_ASSET_TYPE = LOG_TAG + ".asset_type";
    private static final String ARG_TRANSACTION_INDEX = LOG_TAG + ".transaction_index";
    private static final String ARG_MULTIPLE = LOG_TAG + ".multiple_transactions";
    private static final String ARG_CURRENT_SERIALS = LOG_TAG + ".current_serials";

    private AssetTransactionClass.TransactionType mTransactionType;
    private AssetTypeClass mScannedAssetType;
    /**
     * Null until a serial is known, either passed in as an argument or filled by a scan or lookup.
     */
    private String mScannedAssetSerial;
    private Boolean mMultipleTransactions;
    private Integer mTransactionIndex;
    /**
     * Stays null when no batch list was passed, which turns off the current-batch shortcut in
     * processCode.
     */
    private ArrayList<String> mCurrentSerials = null;

    FragmentAssetTransactionGetSerialBinding mBinding;

    private ScanBarcodeCallback mCallback = null;

    /**
     * The text of the last decoded code, compared in barcodeResult so the same code read twice in
     * a row is handled once.
     */
    private String lastText;
    private BarcodeView mBarcodeView;
    /**
     * Mirrors the torch state, because the scanner view is only told what to do and is never
     * queried.
     */
    private Boolean currentTorchOn;
    private BeepManager mBeepManager;

    @Override
    public void onPause() {
        super.onPause();
        // pauseAndWait blocks until the camera has closed, so it is released before the fragment
        // leaves the foreground.
        mBarcodeView.pauseAndWait();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle arguments = getArguments();

            mScannedAssetSerial = arguments.getString(ARG_SERIAL);
            // The asset type is read only together with a serial, so a type passed without a
            // serial is ignored.
            if (mScannedAssetSerial != null) {
                mScannedAssetType = arguments.getParcelable(ARG_ASSET_TYPE);
            }

            String transactionTypeIdentifier = arguments.getString(ARG_TRANSACTION_TYPE);
            // The transaction type is required; a missing one fails here with NullPointerException
            // rather than later in onCreateView.
            Objects.requireNonNull(transactionTypeIdentifier);
            String transactionTypeString = transactionTypeIdentifier;
            mTransactionType = AssetTransactionClass.TransactionType.getFromIdentifier(transactionTypeIdentifier);

            // Missing keys fall back to false and 0, because getBoolean and getInt return those
            // defaults.
            mMultipleTransactions = arguments.getBoolean(ARG_MULTIPLE);
            mTransactionIndex = arguments.getInt(ARG_TRANSACTION_INDEX);

            if (arguments.containsKey(ARG_CURRENT_SERIALS)) {
                mCurrentSerials = arguments.getStringArrayList(ARG_CURRENT_SERIALS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAssetTransactionGetSerialBinding.inflate(inflater, container, false);
        mBarcodeView = mBinding.assetCodeScanView;

        // Only QR and PDF417 codes are decoded; other barcode types never reach the callback.
        Collection<BarcodeFormat> formats = Arrays.asList(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.PDF_417
        );

        mBarcodeView.setDecoderFactory(new DefaultDecoderFactory(formats));
        // Continuous decoding calls the callback for every code seen, without any button press.
        mBarcodeView.decodeContinuous(callback);
        mBeepManager = getActivity() != null ? new BeepManager(getActivity()) : null;

        mBinding.lightButton.setVisibility(hasFlash() ? View.VISIBLE : View.GONE);

        // Sets the prompt by transaction type; updateUI repeats this choice when no serial is
        // known yet.
        switch (mTransactionType) {
            case TRANSACTION_PLACE:
                mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_required_message));
                break;
            case TRANSACTION_UPDATE:
                mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_update_message));
                break;
            case TRANSACTION_DISCOVER:
                mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_discovery_serial_required_message));
                break;
        }

        // setTorch(null) turns the torch off and returns null; the result is not stored, so the
        // state stays false.
        currentTorchOn = false;
        setTorch(null);

        // The back button reads "back" for a placement or a multi-transaction update, and "cancel"
        // for a single update or a discovery.
        switch (mTransactionType) {
            case TRANSACTION_PLACE:
                mBinding.backButton.setText(getString(R.string.asset_transaction_back_button));
                break;
            case TRANSACTION_UPDATE:
                if (mMultipleTransactions) {
                    mBinding.backButton.setText(getString(R.string.asset_transaction_back_button));
                } else {
                    mBinding.backButton.setText(getString(R.string.asset_transaction_cancel_button));
                }
                break;
            case TRANSACTION_DISCOVER:
                mBinding.backButton.setText(getString(R.string.asset_transaction_cancel_button));
                break;
        }

        mBinding.lightButton.setOnClickListener(v -> onLightPressed());
        mBinding.scanButton.setOnClickListener(v -> onScanClicked());
        mBinding.backButton.setOnClickListener(v -> onBackClicked());
        mBinding.nextButton.setOnClickListener(v -> onNextClicked());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean canCamera = true;
        // Runtime permission exists only from API 23 on. Below that canCamera stays true; above
        // it, a missing permission is requested and the camera is resumed by the launcher's
        // callback instead.
        if (getActivity() != null && Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                canCamera = false;
                mCameraPermissionResult.launch(android.Manifest.permission.CAMERA);
            }
        }

        if (canCamera) {
            mBarcodeView.resume();
        }

        // Refreshes the message and the Next button from the fields, which may already hold a
        // serial passed in as an argument.
        updateUI();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive results. setCallback can swap the receiver
        // later.
        if (context instanceof ScanBarcodeCallback) {
            mCallback = (ScanBarcodeCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ScanQRCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API needs. If permission is denied, a dialog that cannot be dismissed sends
     * the user back.
     */
    private final ActivityResultLauncher<String> mCameraPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    mBarcodeView.resume();
                } else {
                    // requireContext throws once the fragment is detached. In that case there is
                    // no dialog and the user is sent back at once.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        builder.setTitle(getString(R.string.asset_transaction_scan_serial_no_camera_permission_header));
                        builder.setMessage(getString(R.string.asset_transaction_scan_serial_no_camera_permission_message))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.asset_transaction_scan_serial_no_camera_permission_button),
                                        (dialog, id) -> {
                                            if (mCallback != null) {
                                                mCallback.onGetSerialBack();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            mCallback.onGetSerialBack();
                        }
                    }
                }
                updateUI();
    });

    public void onLightPressed() {
        // setTorch toggles the torch and returns the new state. For example, false turns the torch
        // on and stores true.
        currentTorchOn = setTorch(currentTorchOn);
    }

    public void onScanClicked() {
        triggerScan();
    }

    public void onBackClicked() {
        if (mCallback != null) {
            mCallback.onGetSerialBack();
        }
    }

    public void onNextClicked() {
        if (mCallback != null) {
            mCallback.onGetSerialNext();
        }
    }

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Continuous decoding reports the same code on many frames, so only a change of text
            // is handled.
            if(result.getText() == null || result.getText().equals(lastText)) {
                // Prevent duplicate scans
                return;
            }

            lastText = result.getText();

            processCode(result.getText(), result.getBarcodeFormat());
            // The beep plays after processCode returns, even when the code was rejected or its
            // lookup is still running.
            mBeepManager.playBeepSoundAndVibrate();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    private void processCode(String rawResult, BarcodeFormat barcodeFormat) {
        // A null result means the text is not an asset code, and such codes are dropped silently.
        Triplet<String, String, String> qrData = AssetQRUtility.parseAssetQR(rawResult);

        if (qrData == null) {
            return;
        }

        // Built only for the verbose log line below.
        String handlerText = qrData.getFirst() + "," + qrData.getSecond() + "," + qrData.getThird();
        Log.v(LOG_TAG, "Got QR scan results " + handlerText);

        // A serial already in the current batch is accepted without a server check or lookup.
        // updateUI(true) then shows the current-batch message and disables Next.
        if (mCurrentSerials != null & qrData.getThird() != null) {
            boolean matchesCurrentBatch = mCurrentSerials.contains(qrData.getThird());

            if (matchesCurrentBatch) {
                mScannedAssetSerial = qrData.getThird();
                updateUI(true);
                return;
            }
        }

        UserClass currentUser = UserClass.getCurrentUser(getContext());

        // The first part of the code must equal the current user's server. Otherwise a
        // wrong-server message is shown and nothing else changes, including the Next button.
        if (currentUser.userServer == null || !currentUser.userServer.equals(qrData.getFirst())) {
            mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_wrong_server));
            return;
        }

        // The second and third parts of the code are sent to an asynchronous lookup, and exactly
        // one of the callbacks below decides the outcome.
        new AssetQRLoader().loadAssetFromSerial(
                new AssetQRLoader.SearchClass(qrData.getSecond(), qrData.getThird()),
                getContext(),
                new AssetQRLoader.Callback() {
                    @Override
                    public void onAssetLoaded(AssetTypeClass atc, AssetInstanceClass aic) {
                        // Every outcome turns the torch off, and stores false so the light button
                        // stays in step with the torch.
                        currentTorchOn = killTorch();

                        // A discovery hands the found asset straight to the host. Other types keep
                        // only its serial and call updateUI(true), which shows the attached
                        // message and disables Next.
                        if (mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_DISCOVER)) {
                            if (mCallback != null) {
                                mCallback.onGotAsset(aic, atc);
                            }
                        } else {
                            mScannedAssetSerial = aic.assetSerialString;
                            updateUI(true);
                        }
                    }

                    @Override
                    public void onUnknownAssetWithType(AssetTypeClass atc, String serial) {
                        currentTorchOn = killTorch();

                        // A serial with a known type but no instance is stored and reported to the
                        // host before the UI refresh, so Next is enabled for it.
                        mScannedAssetType = atc;
                        mScannedAssetSerial = serial;
                        returnSerial();
                        updateUI();
                    }

                    @Override
                    public void onUnknownAsset(String server, String serial) {
                        currentTorchOn = killTorch();

                        // The type is cleared so that updateUI falls back to the message without a
                        // type name.
                        mScannedAssetType = null;
                        mScannedAssetSerial = serial;
                        returnSerial();
                        updateUI();
                    }

                    @Override
                    public void onAssetTypeScan(AssetTypeClass asset_type) {
                        // A code for an asset type alone, or a rejected type, leaves the stored
                        // serial unchanged and only refreshes the screen.
                        currentTorchOn = killTorch();
                        updateUI();
                    }

                    @Override
                    public void onIllegalAssetType(int asset_type_id) {
                        currentTorchOn = killTorch();
                        updateUI();
                    }
                }
        );
    }

    private boolean hasFlash() {
        try {
            // Returns false instead of failing when the fragment has no context, which hides the
            // light button.
            return requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null input switches the torch off and returns null. Otherwise the torch is set to the
     * opposite of torchOn and that value is returned, so true becomes off and returns false.
     */
    private Boolean setTorch(Boolean torchOn) {
        if (torchOn != null) {
            mBarcodeView.setTorch(!torchOn);
        } else {
            mBarcodeView.setTorch(false);
        }

        return torchOn != null ? !torchOn : null;
    }

    private Boolean killTorch() {
        // Returns false so callers can turn the torch off and record its state in one assignment.
        mBarcodeView.setTorch(false);
        return false;
    }

    /**
     * A null serial, asset type or batch list is left out of the Bundle, and onCreate treats an
     * absent key as null. The index and the multiple flag are unboxed here, so they must not be
     * null.
     */
    public static AssetTransactionGetSerialFragment newInstance(Integer mTransactionIndex, String mScannedAssetSerial, AssetTypeClass mScannedAssetType,
                                                      AssetTransactionClass.TransactionType mTransactionType, Boolean mMultipleTransactions, ArrayList<String> currentSerials) {
        AssetTransactionGetSerialFragment fragment = new AssetTransactionGetSerialFragment();
        Bundle args = new Bundle();

        if (mScannedAssetSerial != null) {
            args.putString(ARG_SERIAL, mScannedAssetSerial);
        }

        if (mScannedAssetType != null) {
            args.putParcelable(ARG_ASSET_TYPE, mScannedAssetType);
        }

        // The type is stored by its identifier and rebuilt in onCreate with getFromIdentifier.
        args.putString(ARG_TRANSACTION_TYPE, mTransactionType.getIdentifier());
        args.putBoolean(ARG_MULTIPLE, mMultipleTransactions);
        args.putInt(ARG_TRANSACTION_INDEX, mTransactionIndex);

        if (currentSerials != null) {
            args.putStringArrayList(ARG_CURRENT_SERIALS, currentSerials);
        }

        fragment.setArguments(args);

        return fragment;
    }

    public void triggerScan() {
        // A one-shot decode through the same callback, so the duplicate check on lastText still
        // drops a repeat of the last code.
        mBarcodeView.decodeSingle(callback);
    }

    public void setCallback(ScanBarcodeCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * With a serial, the flag picks the batch or attached wording, and otherwise the wording with
     * or without a type name. For example, serial "S1" inside mCurrentSerials with true gives the
     * current-batch message. Without a serial, the prompt for the transaction type is shown.
     */
    private void updateUI(boolean addedToCurrentBatch) {
        if (mScannedAssetSerial != null) {
            if (addedToCurrentBatch) {
                if (mCurrentSerials != null && mCurrentSerials.contains(mScannedAssetSerial)) {
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_found_message_current_batch, mScannedAssetSerial));
                } else {
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_found_message_attached, mScannedAssetSerial));
                }
            } else {
                if (mScannedAssetType != null) {
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_found_message, mScannedAssetSerial, mScannedAssetType.assetTypeName));
                } else {
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_found_message_no_type, mScannedAssetSerial));
                }
            }
        } else {
            switch (mTransactionType) {
                case TRANSACTION_PLACE:
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_required_message));
                    break;
                case TRANSACTION_UPDATE:
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_scan_serial_update_message));
                    break;
                case TRANSACTION_DISCOVER:
                    mBinding.assetGetSerialMessage.setText(getString(R.string.asset_transaction_discovery_serial_required_message));
                    break;
            }
        }

        // The same flag is passed on as the scanning flag, so a true argument always leaves Next
        // disabled.
        updateNextButton(addedToCurrentBatch);
    }

    private void updateUI() {
        updateUI(false);
    }

    private void updateNextButton(Boolean scanning) {
        // An update may go on without a serial, so Next reads Skip until one is found. Placement
        // and discovery need a serial before Next is enabled.
        if (mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE)) {
            mBinding.nextButton.setEnabled(!scanning);
            mBinding.nextButton.setText(mScannedAssetSerial == null ? getString(R.string.asset_transaction_skip_button) : getString(R.string.asset_transaction_next_button));
        } else {
            mBinding.nextButton.setEnabled(mScannedAssetSerial != null && !scanning);
            mBinding.nextButton.setText(getString(R.string.asset_transaction_next_button));
        }
    }

    private void returnSerial() {
        if (mCallback != null) {
            // The transaction index goes with the serial so the host knows which transaction the
            // result belongs to.
            mCallback.onGotAssetSerial(mTransactionIndex, mScannedAssetSerial, mScannedAssetType);
        }
    }

    /**
     * Results flow to the host only through these methods. Back and Next come from buttons and the
     * permission dialog, and the other two come from asset lookups.
     */
    public interface ScanBarcodeCallback {
        void onGetSerialBack();
        void onGetSerialNext();
        void onGotAsset(AssetInstanceClass aic, AssetTypeClass atc);
        void onGotAssetSerial(Integer transactionIndex, String serial, AssetTypeClass asset_type);
    }
}
