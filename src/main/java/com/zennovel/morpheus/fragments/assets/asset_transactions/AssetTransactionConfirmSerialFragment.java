/*
 * Confirms that the user is handling one particular asset instance before a transaction goes on.
 * The user can confirm by scanning a PDF417 code, whose parsed server part must equal the current
 * user's server, or by the manual override path. A scan on the right server is resolved through
 * AssetQRLoader, and the loaded instance is compared with the asset passed in the arguments. The
 * override path needs an eight-character serial equal to the asset's serial, a chosen reason and a
 * captured photo. Nullable Boolean fields hold an unknown/false/true state that updateUI and
 * updateNextButton redraw from. The host must implement ConfirmBarcodeCallback, and a captured
 * override photo still recorded at destroy time is deleted.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.assets.AssetQRLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmSerialBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.AssetQRUtility;
import com.zennovel.morpheus.utility.FilesUtility;
import com.zennovel.morpheus.utility.data_types.Triplet;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AssetTransactionConfirmSerialFragment extends Fragment {

    /**
     * Contract the hosting Context must implement, which onAttach enforces. onConfirmedOverridden
     * receives the chosen reason text and the photo's bare file name, not a full path.
     * onConfirmSerialNext always follows either confirmation call in onNextClicked.
     */
    public interface ConfirmBarcodeCallback{
        void onConfirmedAsset();
        void onConfirmedOverridden(String reason, String imageURL);
        void onConfirmSerialBack();
        void onConfirmSerialNext();
    }

    /**
     * The tag also prefixes each argument key below, so the keys stay distinct from those of other
     * fragments sharing a Bundle.
     */
    private static final String LOG_TAG = "AssetTransactionConfirmSerialFragment";
    private static final String ARG_ASSET_INSTANCE = LOG_TAG + ".asset_instance";
    private static final String ARG_TRANSACTION_TYPE = LOG_TAG + ".transaction_type";
    private static final String ARG_MULTIPLE = LOG_TAG + ".multiple_transactions";

    private FragmentAssetTransactionConfirmSerialBinding mBinding;

    private ConfirmBarcodeCallback mCallback;

    private AssetInstanceClass mAsset;
    private AssetTransactionClass.TransactionType mTransactionType;
    /**
     * Read in onCreate and used only to choose the back button label for the cant-place, recall
     * and update types.
     */
    private Boolean mMultipleTransactions;

    // Scan things
    private BeepManager mBeepManager;
    /**
     * Last decoded payload. It is never reset, so presenting the same code again, even through the
     * Scan button, is ignored.
     */
    private String lastText;
    /**
     * Tracked torch state, passed into setTorch so each light press flips it and stores the result
     * back here.
     */
    private Boolean currentTorchOn;

    // Override Things
    private Boolean mCorrectOverrideSerial = null;
    /**
     * Text of the chosen exception reason, or null while the prompt entry at position 0 is
     * selected.
     */
    private String mOverrideReason = null;
    private String mOverrideImageURL = null;
    /**
     * Scan outcome: null before any usable scan, false for a mismatch or unknown code, true when
     * the loaded instance equals mAsset.
     */
    private Boolean mAssetScanned = null;
    private ArrayAdapter<String> mExceptionAdapter;
    /**
     * Temporary file the camera app writes the full-size photo into. The result launcher reads the
     * photo back from here.
     */
    private File mTempFileName;

    /**
     * The transaction type is stored as its identifier string, and onCreate maps it back with
     * getFromIdentifier. type must be non-null because getIdentifier is called on it.
     */
    public static AssetTransactionConfirmSerialFragment newInstance(AssetInstanceClass asset, AssetTransactionClass.TransactionType type, Boolean multiple) {
        AssetTransactionConfirmSerialFragment fragment = new AssetTransactionConfirmSerialFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ASSET_INSTANCE, asset);
        args.putString(ARG_TRANSACTION_TYPE, type.getIdentifier());
        args.putBoolean(ARG_MULTIPLE, multiple);
        fragment.setArguments(args);
        return fragment;
    }

    public AssetTransactionConfirmSerialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAsset = getArguments().getParcelable(ARG_ASSET_INSTANCE);
            // requireNonNull makes a missing type identifier fail here at creation, rather than
            // later in the switch of onCreateView.
            mTransactionType = AssetTransactionClass.TransactionType.getFromIdentifier(Objects.requireNonNull(getArguments().getString(ARG_TRANSACTION_TYPE)));
            mMultipleTransactions = getArguments().getBoolean(ARG_MULTIPLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate
        mBinding = FragmentAssetTransactionConfirmSerialBinding.inflate(inflater, container, false);

        // Scanning
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.PDF_417);
        // Only PDF_417 symbols are decoded, so other barcode formats never reach the callback.
        mBinding.assetCodeScanView.setDecoderFactory(new DefaultDecoderFactory(formats));
        // Continuous decoding starts here. The camera itself only runs between resume in onResume
        // and pause in onPause.
        mBinding.assetCodeScanView.decodeContinuous(callback);
        mBeepManager = (getActivity() != null) ? new BeepManager(getActivity()) : null;

        mBinding.lightButton.setVisibility(hasFlash() ? View.VISIBLE : View.GONE);
        // The torch starts off. setTorch(null) switches it off, and its null return value is
        // discarded so currentTorchOn stays false.
        currentTorchOn = false;
        setTorch(null);

        // By Default, Show the Scan not Override Container
        mBinding.scanContainer.setVisibility(View.VISIBLE);
        // The override container stays hidden until the Can't scan button swaps the two
        // containers.
        mBinding.scanBypassContainer.setVisibility(View.GONE);

        // Back button label depends on the transaction type
        switch (mTransactionType) {
            case TRANSACTION_PLACE:
            case TRANSACTION_TRANSFER:
                mBinding.backButton.setText(getString(R.string.asset_transaction_back_button));
                break;
            case TRANSACTION_CANT_PLACE:
            case TRANSACTION_RECALL:
            case TRANSACTION_UPDATE:
                // Example: a recall that is part of a multiple transaction shows the back label,
                // while a single recall shows cancel instead.
                if (mMultipleTransactions) {
                    mBinding.backButton.setText(getString(R.string.asset_transaction_back_button));
                }
                else {
                    mBinding.backButton.setText(getString(R.string.asset_transaction_cancel_button));
                }
                break;
            default:break;
        }

        // Null paints the neutral grey cross, because no serial has been typed yet.
        setCheckImage(null);

        setupExceptionSelector();
        mBinding.serialOverrideInput.setOnKeyListener(mOnKeyListener);

        // Button Setup
        updateNextButton();
        mBinding.cantScanButton.setOnClickListener(view -> onCantScanClicked());
        mBinding.lightButton.setOnClickListener(view -> onLightPressed());
        mBinding.scanButton.setOnClickListener(view -> onScanClicked());
        mBinding.backButton.setOnClickListener(view -> onBackClicked());
        mBinding.nextButton.setOnClickListener(view -> onNextClicked());
        mBinding.exceptionImageButton.setOnClickListener(view -> onExceptionImageButtonClicked());
        mBinding.serialOverrideInput.addTextChangedListener(mSerialOverrideWatcher);
        mBinding.serialOverrideInput.setOnFocusChangeListener(this::onSerialOverrideFocusChange);

        // Return Constructed View
        return mBinding.getRoot();
    }

    /**
     * On API 23 and above without camera permission, this launches the request and shows a
     * non-cancelable dialog whose only button sends the host back. The scanner resumes only when
     * permission is already held. When the permission dialog closes, onResume runs again and takes
     * the resume branch.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean canContinue = true;
        if (getActivity() != null && Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                canContinue = false;
                // The scanner has its own launcher. Once permission is granted, the next
                // onResume resumes the scanner.
                mScanPermissionResult.launch(Manifest.permission.CAMERA);
            }
        }
        if (canContinue) {
            mBinding.assetCodeScanView.resume();
        }
        else {
            try {
                // requireContext throws IllegalStateException when the fragment is not attached.
                // The catch then sends the host back directly instead of showing the dialog.
                AlertDialog.Builder dialogBuidler = new AlertDialog.Builder(requireContext());
                dialogBuidler.setTitle(getString(R.string.asset_transaction_scan_serial_no_camera_permission_header))
                        .setMessage(getString(R.string.asset_transaction_scan_serial_no_camera_permission_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.asset_transaction_scan_serial_no_camera_permission_button), (dialogInterface, i) -> {
                            if (mCallback != null) {
                                mCallback.onConfirmSerialBack();
                            }
                        });

                AlertDialog dialog = dialogBuidler.create();
                dialog.show();
            }
            catch (RuntimeException e){
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onConfirmSerialBack();
                }
            }
        }
        // Runs in both branches, so the message and Next state are redrawn on every return to the
        // screen.
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with resume in onResume so the camera is released while the fragment is not in the
        // foreground.
        mBinding.assetCodeScanView.pause();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ConfirmBarcodeCallback) {
            mCallback = (ConfirmBarcodeCallback) context;
        } else {
            // Failing here surfaces a host that lacks the callback at attach time, not at the
            // first button press.
            throw new RuntimeException(context.toString() + " must implement ConfirmBarcodeCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached host. Every call site checks mCallback for
        // null.
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy runs before onDetach, so getContext and the path lookup still work here.
        // onNextClicked clears the name after an override, so a photo already handed to the host
        // is not deleted.
        File override = getOverrideImage();
        if (override != null && override.exists()) {
            override.delete();
        }
    }

    // Scanning Methods
    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Continuous decoding reports the same code on many frames. Comparing with lastText
            // processes each distinct payload only once.
            if (result.getText() != null && !result.getText().equals(lastText)) {
                lastText = result.getText();
                processCode(result.getText(), result.getBarcodeFormat());

                // The beep plays after processCode returns, so it can sound before an asynchronous
                // asset lookup finishes.
                mBeepManager.playBeepSoundAndVibrate();
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * Payloads that parseAssetQR rejects are ignored entirely, leaving message and state
     * unchanged. Parsed codes from another server count as a mismatch without a lookup. Codes from
     * the user's server are resolved asynchronously, and each outcome updates mAssetScanned and
     * redraws.
     */
    private void processCode(String code, BarcodeFormat format) {
        Triplet<String, String, String> parsed;
        if ((parsed = AssetQRUtility.parseAssetQR(code)) != null) {
            // Joined only for the log line.
            String assetCode = parsed.getFirst() + "," + parsed.getSecond() + "," + parsed.getThird();
            Log.v(LOG_TAG, "Got QR scan results " + assetCode);

            UserClass currentUser = UserClass.getCurrentUser(getContext());
            if (currentUser.userServer.equals(parsed.getFirst())) {
                AssetQRLoader qrLoader = new AssetQRLoader();
                qrLoader.loadAssetFromSerial(new AssetQRLoader.SearchClass(parsed.getSecond(), parsed.getThird()), getContext(), new AssetQRLoader.Callback() {
                    @Override
                    public void onAssetLoaded(AssetTypeClass atc, AssetInstanceClass aic) {
                        // killTorch turns the torch off and returns false, so currentTorchOn
                        // matches the real state. The next light press then turns the torch back
                        // on.
                        currentTorchOn = killTorch();
                        // The callback fires onConfirmedAsset only when the loaded instance
                        // matches mAsset. mAssetScanned records whether it matched.
                        mAssetScanned = aic.equals(mAsset);
                        // A match notifies the host at once, without Next. Pressing Next
                        // afterwards calls onConfirmedAsset again through onNextClicked.
                        if (mAssetScanned && mCallback != null) {
                            mCallback.onConfirmedAsset();
                        }
                        updateUI();
                    }

                    @Override
                    public void onUnknownAssetWithType(AssetTypeClass atc, String assetURL) {
                        currentTorchOn = killTorch();
                        mAssetScanned = false;
                        updateUI();
                    }

                    @Override
                    public void onUnknownAsset(String assetServer, String assetURL) {
                        currentTorchOn = killTorch();
                        mAssetScanned = false;
                        updateUI();
                    }

                    @Override
                    public void onAssetTypeScan(AssetTypeClass atc) {
                        currentTorchOn = killTorch();
                        mAssetScanned = false;
                        updateUI();
                    }

                    @Override
                    public void onIllegalAssetType(int typeID) {
                        currentTorchOn = killTorch();
                        mAssetScanned = false;
                        updateUI();
                    }
                });
            }
            else {
                // A code from another server is a mismatch, and the torch is left as it was
                // because no lookup happens.
                mAssetScanned = false;
                updateUI();
            }
        }
    }

    /**
     * Returns early when detached, because the loader callbacks can arrive after the fragment has
     * left. Otherwise the message is set from the unknown/false/true scan state, and the photo
     * slot shows the captured image or a tinted no-photo icon.
     */
    private void updateUI() {
        if (getContext() == null) {
            return;
        }
        if (mAssetScanned == null) {
            mBinding.assetGetSerialMessage.setText(R.string.asset_transaction_confirm_serial_message);
        }
        else if (!mAssetScanned) {
            mBinding.assetGetSerialMessage.setText(R.string.asset_transaction_confirm_serial_message_incorrect);
        }
        else {
            mBinding.assetGetSerialMessage.setText(R.string.asset_transaction_confirm_serial_message_correct);
        }

        // Null until a photo has been captured and its file name stored.
        File mOverrideImage = getOverrideImage();
        Drawable noPhotoDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_no_photo_white_36dp);
        @ColorInt int tint = ImageUtility.getColor(getContext(), R.color.asset_transaction_modal_activity_no_photo_icon);
        noPhotoDrawable = ImageUtility.getTintedDrawable(getContext(), noPhotoDrawable, tint);

        if (mOverrideImage != null) {
            Picasso.get().load(mOverrideImage).centerInside().fit().error(noPhotoDrawable).placeholder(noPhotoDrawable).into(mBinding.exceptionImage);
        }
        else {
            // Picasso treats a null file as no request and just sets the placeholder, so the
            // tinted no-photo icon appears.
            Picasso.get().load(mOverrideImage).error(noPhotoDrawable).placeholder(noPhotoDrawable).into(mBinding.exceptionImage);
        }

        // updateNextButton on the next line recomputes this flag, including the override path, so
        // its value is the one that stands.
        mBinding.nextButton.setEnabled(mAssetScanned != null && mAssetScanned);
        updateNextButton();
    }

    /**
     * Only an input of exactly eight characters is compared with the asset's serial. Example with
     * serial AB12CD34: AB12CD3 gives grey and null, AB12CD35 gives red and false, and AB12CD34
     * gives a green tick, true and a true return. Without a context nothing changes and false is
     * returned.
     */
    private boolean checkSerialOverride() {
        Editable editable;
        String current = null;
        try {
            editable = mBinding.serialOverrideInput.getText();
            current = editable.toString();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (getContext() != null) {
            if (current != null && current.length() == 8) {
                if (mAsset.assetSerialString.equals(mBinding.serialOverrideInput.getText().toString())) {
                    setCheckImage(true);
                    mCorrectOverrideSerial = true;
                    return true;
                }
                else {
                    setCheckImage(false);
                    mCorrectOverrideSerial = false;
                }
            }
            else {
                setCheckImage(null);
                mCorrectOverrideSerial = null;
            }
        }
        return false;
    }

    /**
     * Null shows a grey cross (incomplete input), true a green tick and false a red cross. SRC_IN
     * recolours the icon's opaque pixels to the chosen colour.
     */
    public void setCheckImage(Boolean present) {
        if (getContext() != null) {
            if (present == null) {
                Drawable crossDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_cross_black_32dp);
                mBinding.serialOverrideStatus.setImageDrawable(crossDrawable);
                mBinding.serialOverrideStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGrayLight), PorterDuff.Mode.SRC_IN);
            } else if (present) {
                Drawable yesDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_tick_black_32dp);
                mBinding.serialOverrideStatus.setImageDrawable(yesDrawable);
                mBinding.serialOverrideStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.attentionGreen), PorterDuff.Mode.SRC_IN);
            } else {
                Drawable noDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_cross_black_32dp);
                mBinding.serialOverrideStatus.setImageDrawable(noDrawable);
                mBinding.serialOverrideStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorErrorRed), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void setupExceptionSelector() {
        if (isAdded()) {
            mBinding.exceptionReasonSelector.setEnabled(true);

            // Entry 0 is the select prompt. The selection listener maps position 0 to a null
            // reason, so only entries 1 to 4 count as a chosen reason.
            mExceptionAdapter = new ArrayAdapter<>(getContext(), R.layout.item_asset_confirm_serial_exception, Arrays.asList(
                    getString(R.string.asset_transaction_confirm_serial_exception_select),
                    getString(R.string.asset_transaction_confirm_serial_exception_reason_1),
                    getString(R.string.asset_transaction_confirm_serial_exception_reason_2),
                    getString(R.string.asset_transaction_confirm_serial_exception_reason_3),
                    getString(R.string.asset_transaction_confirm_serial_exception_reason_4)
            ));
            mBinding.exceptionReasonSelector.setAdapter(mExceptionAdapter);
            // Setting the adapter can fire onItemSelected for position 0, which leaves
            // mOverrideReason null.
            mBinding.exceptionReasonSelector.setOnItemSelectedListener(mExceptionSelectListener);
        }
    }

    /**
     * Reports no flash when there is no context, which hides the light button.
     */
    private boolean hasFlash() {
        try {
            PackageManager packageManager = requireContext().getPackageManager();
            return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the current state and applies its inverse, returning the new state. Example: false
     * switches the torch on and returns true, and true switches it off and returns false. Null
     * switches it off and returns null.
     */
    private Boolean setTorch(Boolean on) {
        if (on != null) {
            mBinding.assetCodeScanView.setTorch(!on);
        } else {
            mBinding.assetCodeScanView.setTorch(false);
        }
        return (on != null) ? !on : null;
    }

    private Boolean killTorch() {
        mBinding.assetCodeScanView.setTorch(false);
        // Always reports off, matching the setTorch(false) call above.
        return false;
    }

    private void triggerScan() {
        // One-shot decode through the same callback, so the duplicate check on lastText still
        // applies.
        mBinding.assetCodeScanView.decodeSingle(callback);
    }

    // Logic for Next Button
    private void updateNextButton() {
        // Enabled by a matching scan, or by the full override: correct serial, chosen reason and
        // captured photo. Example: correct serial and reason with no photo yet leaves Next
        // disabled.
        mBinding.nextButton.setEnabled(
                (mAssetScanned != null && mAssetScanned) ||
                (
                    (mCorrectOverrideSerial != null && mCorrectOverrideSerial) &&
                    mOverrideReason != null &&
                    mOverrideImageURL != null
                )
        );
    }

    /**
     * Same permission pattern as onResume, but a grant here continues to the camera through
     * mCameraPermissionResult.
     */
    private void requestOverrideImage() {
        boolean canContinue = true;
        if (getActivity() != null && Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                canContinue = false;
                mCameraPermissionResult.launch(Manifest.permission.CAMERA);
            }
        }
        if (canContinue) {
            startPictureIntent();
        }
    }

    /**
     * Registered as a field initializer so registration happens before the fragment is created,
     * which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> mScanPermissionResult =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // The scanner is resumed from onResume when the fragment returns.
            });

    // Picture Taking Things
    private final ActivityResultLauncher<String> mCameraPermissionResult =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // The permission result can arrive after the fragment is removed. Without a host,
                // neither the camera intent nor the dialog is started.
                if (isAdded()) {
                    if (isGranted) {
                        startPictureIntent();
                    }
                    else {
                        new AlertDialog.Builder(requireContext())
                                .setTitle(getString(R.string.asset_place_camera_permissions_denied_header))
                                .setMessage(getString(R.string.asset_place_camera_permissions_denied_message))
                                .setPositiveButton(getString(R.string.asset_place_camera_permissions_denied_button), (dialog, which) -> dialog.dismiss()).show();
                    }
                }
            });

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE. The FileProvider authority is the
     * package name plus .fileprovider and has to match a provider declared for the app.
     * IOException from creating the temp file is only logged, and no camera is launched.
     */
    private void startPictureIntent() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                // Create the File where the photo should go
                mTempFileName = FilesUtility.getTemporaryImageFile(".tmp", getContext());

                // Continue only if the File was successfully created
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileprovider",
                        mTempFileName);
                // With EXTRA_OUTPUT the camera writes the full image into mTempFileName instead of
                // returning a thumbnail in the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureResultLauncher.launch(takePictureIntent);
            }
        } catch (IOException e) {
            Log.d(LOG_TAG, "Got intent exception " + e.toString());
        }
    }

    /**
     * On RESULT_OK the photo in mTempFileName is processed into a bitmap and written as a jpg to a
     * fresh location. A cancelled capture changes nothing. Each failure shows a toast and leaves
     * mOverrideImageURL null, so Next stays disabled.
     */
    ActivityResultLauncher<Intent> takePictureResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (isAdded() && (result.getResultCode() == RESULT_OK)) {
                    Bitmap imageBitmap = FilesUtility.processPhoto(mTempFileName);
                    if (imageBitmap != null) {
                        String fileLocation = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_ASSET_IMAGE, "jpg", requireContext(), true);
                        if (fileLocation != null) {
                            File imageFile = new File(fileLocation);
                            if (FilesUtility.writeBitmapToFile(imageBitmap, imageFile)) {
                                // Only the file name is kept. getOverrideImage resolves it against
                                // the asset images folder in the app's files directory.
                                mOverrideImageURL = imageFile.getName();
                                updateUI();
                            }
                            else {
                                Toast.makeText(getContext(), "Unable to write Image.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(getContext(), "Unable to find File Location.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(getContext(), "Image not received.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    // - Click and Select Handlers
    private final AdapterView.OnItemSelectedListener mExceptionSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Example: choosing position 2 stores reason_2's text, and choosing position 0 clears
            // the reason.
            mOverrideReason = (i > 0) ? mExceptionAdapter.getItem(i) : null;
            mBinding.serialOverrideInput.clearFocus();
            // Hiding the keyboard after a choice keeps the photo button and Next visible.
            AppUtility.hideKeyboard(getContext(), mBinding.scanBypassContainer);
            updateNextButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            mBinding.serialOverrideInput.clearFocus();
            AppUtility.hideKeyboard(getContext(), mBinding.scanBypassContainer);
        }
    };

    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Acts only on the key release of Enter, so one press is handled once.
            if( keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP ) {
                mBinding.serialOverrideInput.clearFocus();
                AppUtility.hideKeyboard(getContext(), mBinding.scanBypassContainer);
            }
            // Returning false lets the EditText still process the key itself.
            return false;
        }
    };

    TextWatcher mSerialOverrideWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Keyboard dismissal happens only once the serial matches.
            if (checkSerialOverride()) {
                mBinding.serialOverrideInput.clearFocus();
                AppUtility.hideKeyboard(getContext(), mBinding.scanBypassContainer);
            }
            // Runs on every edit, so a serial that stops matching disables Next again.
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    // - Button Handlers
    public void onCantScanClicked() {
        // Swaps to the override containers.
        mBinding.scanContainer.setVisibility(View.GONE);
        mBinding.scanBypassContainer.setVisibility(View.VISIBLE);
    }

    public void onLightPressed() {
        // Stores setTorch's return so the next press flips back.
        currentTorchOn = setTorch(currentTorchOn);
    }

    public void onScanClicked() {
        triggerScan();
    }

    public void onBackClicked() {
        if (mCallback != null) {
            mCallback.onConfirmSerialBack();
        }
    }

    /**
     * A matching scan takes priority over the override path. Otherwise the full override must be
     * complete, or an exception is thrown; updateNextButton keeps the button disabled in that
     * state. onConfirmSerialNext then follows either confirmation.
     */
    public void onNextClicked() {
        if (mCallback != null) {
            if (mAssetScanned == null || !mAssetScanned) {
                if (mCorrectOverrideSerial == null || !mCorrectOverrideSerial || mOverrideReason == null || mOverrideImageURL == null) {
                    throw new RuntimeException("Next Button Pressed without Confirmed Asset");
                } else {
                    mCallback.onConfirmedOverridden(mOverrideReason, mOverrideImageURL);
                    // Cleared after handing the name to the host, so onDestroy does not delete the
                    // photo the host now uses.
                    mOverrideImageURL = null;
                }
            } else {
                mCallback.onConfirmedAsset();
            }
            mCallback.onConfirmSerialNext();
        }
    }

    public void onSerialOverrideFocusChange(View view, boolean hasFocus) {
        // Refocusing after a wrong eight-character entry empties the field. The watcher then
        // resets the status to neutral.
        if (hasFocus && mCorrectOverrideSerial != null && !mCorrectOverrideSerial) {
            mBinding.serialOverrideInput.setText("");
        }
    }

    /**
     * mkdirs makes sure the folder exists. The returned File may not exist on disk, so callers
     * check exists. Null when no photo name is stored or the fragment has no context.
     */
    public File getOverrideImage() {
        Context context = getContext();
        if (mOverrideImageURL != null && context != null) {
            File imagesFolder = context.getFilesDir();
            File folder = new File(imagesFolder, context.getResources().getString(R.string.asset_images_folder_name));
            folder.mkdirs();
            return new File(folder, mOverrideImageURL);
        }
        return null;
    }

    /**
     * Retaking deletes the previous photo and clears its name first. A failed or cancelled capture
     * then leaves no photo recorded.
     */
    public void onExceptionImageButtonClicked() {
        File mOverrideImage = getOverrideImage();
        if (mOverrideImage != null && mOverrideImage.exists()) {
            mOverrideImage.delete();
        }
        mOverrideImageURL = null;
        requestOverrideImage();
    }
}
