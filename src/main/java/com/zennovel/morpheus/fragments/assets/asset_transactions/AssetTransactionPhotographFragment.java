/*
 * Lets the user photograph an asset during a transaction step and reports the result to the host
 * activity. onCreate reads the arguments from newInstance, and they set the label, the back-button
 * text and the rules for the next button. Tapping the image checks the camera permission and asks
 * for it if needed. It then starts a camera app that writes into a temporary file. On success the
 * photo is processed, saved under a new name, and that name is sent through onGotPhotograph.
 * updateUI runs on resume and after each saved photo; it shows the stored image and decides
 * whether the user may go on.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionPhotographBinding;
import com.zennovel.morpheus.utility.FilesUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class AssetTransactionPhotographFragment extends Fragment {

    private final static String LOG_TAG = AssetTransactionPhotographFragment.class.getSimpleName();

    private FragmentAssetTransactionPhotographBinding mBinding;
    /**
     * Temporary file that the camera app writes into. It is set in startPictureIntent and read
     * when the capture result returns.
     */
    private File mTempFileName;

    /**
     * File name only, without a directory; getTransactionImage resolves it inside the app's asset
     * images folder. Null means no photo has been taken yet.
     */
    private String mPhotoName = null;
    private String mAssetType = null;
    /**
     * Boxed, but onCreate always fills it from getInt, so it is never null once arguments exist.
     */
    private Integer mTransactionIndex = null;
    /**
     * When true, the back button always reads back, whatever the transaction type.
     */
    private boolean mMultipleTransactions;
    private AssetTransactionClass.TransactionType mTransactionType;
    /**
     * Host activity, set in onAttach and cleared in onDetach. Every use checks for null, so clicks
     * after detach do nothing.
     */
    private PhotographCallback mCallback;

    private final static String ARG_PHOTO_URL = LOG_TAG + ".photo_url";
    private final static String ARG_ASSET_TYPE = LOG_TAG + ".asset_type";
    private final static String ARG_TRANSACTION_INDEX = LOG_TAG + ".transaction_index";
    private final static String ARG_TRANSACTION_TYPE = LOG_TAG + ".transaction_type";
    private final static String ARG_TRANSACTIONS_MULTIPLE = LOG_TAG + ".transactions_multiple";

    public interface PhotographCallback {
        void onAssetPhotographNext();
        void onAssetPhotographBack();
        void onGotPhotograph(Integer index, String photoName);
    }

    /**
     * transactionIndex and transactionType must not be null: putInt unboxes the index, and the
     * type is stored by its identifier. A null photoName is left out, so onCreate reads null for
     * it.
     */
    public static AssetTransactionPhotographFragment newInstance(Integer transactionIndex, String photoName, String assetTypeName, AssetTransactionClass.TransactionType transactionType, boolean multipleTransactions) {

        AssetTransactionPhotographFragment fragment = new AssetTransactionPhotographFragment();
        Bundle args = new Bundle();

        if(photoName != null)
            args.putString(ARG_PHOTO_URL, photoName);

        args.putString(ARG_ASSET_TYPE, assetTypeName);
        args.putInt(ARG_TRANSACTION_INDEX, transactionIndex);
        args.putString(ARG_TRANSACTION_TYPE, transactionType.getIdentifier());
        args.putBoolean(ARG_TRANSACTIONS_MULTIPLE, multipleTransactions);
        fragment.setArguments(args);

        return fragment;

    }

    public AssetTransactionPhotographFragment() {

        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            Bundle args = getArguments();
            mPhotoName = args.getString(ARG_PHOTO_URL);
            mAssetType = args.getString(ARG_ASSET_TYPE);
            mTransactionIndex = args.getInt(ARG_TRANSACTION_INDEX);
            // The type round-trips through its identifier string, because the bundle stores text
            // rather than the enum.
            mTransactionType = AssetTransactionClass.TransactionType.getFromIdentifier(args.getString(ARG_TRANSACTION_TYPE));
            mMultipleTransactions = args.getBoolean(ARG_TRANSACTIONS_MULTIPLE);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = FragmentAssetTransactionPhotographBinding.inflate(inflater, container, false);

        mBinding.assetTypeLabel.setText(mAssetType);

        if(mMultipleTransactions)
            mBinding.backButton.setText(R.string.asset_transaction_back_button);
        else {
            // For a single transaction, the cancel-style types label the button cancel and the
            // others label it back. A null type would throw here, so the arguments must carry one.
            switch (mTransactionType) {
                case TRANSACTION_CANT_PLACE:
                case TRANSACTION_RECALL:
                case TRANSACTION_DECLINE_INCOMING:
                    mBinding.backButton.setText(R.string.asset_transaction_cancel_button);
                    break;
                case TRANSACTION_PLACE:
                case TRANSACTION_TRANSFER:
                case TRANSACTION_UPDATE:
                    mBinding.backButton.setText(R.string.asset_transaction_back_button);
                    break;
            }
        }

        mBinding.assetImageButton.setOnClickListener(view -> onTakePhotoClicked());
        mBinding.nextButton.setOnClickListener(v -> onNextClicked());
        mBinding.backButton.setOnClickListener(v -> onBackClicked());

        return mBinding.getRoot();

    }

    @Override
    public void onResume() {

        super.onResume();
        // Refreshing on every resume redraws the photo and the button state after returning from
        // the camera or the permission screen.
        updateUI();

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host activity must implement PhotographCallback; otherwise attaching fails at once.
        if (context instanceof PhotographCallback) {

            mCallback = (PhotographCallback) context;

        } else {

            throw new RuntimeException(context.toString()
                    + " must implement PhotographCallback");

        }

    }

    @Override
    public void onDetach() {

        super.onDetach();
        mCallback = null;

    }

    public void onTakePhotoClicked() {

        requestPhoto();

    }

    public void onNextClicked() {

        if (mCallback != null) {

            mCallback.onAssetPhotographNext();

        }

    }

    public void onBackClicked() {

        if (mCallback != null) {

            mCallback.onAssetPhotographBack();

        }

    }

    private void updateUI() {

        File transactionImage = getTransactionImage();

        // The same tinted no-photo icon serves as both placeholder and error image, so a missing
        // or unreadable file shows it.
        Drawable errorIcon = ImageUtility.getTintedDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.ic_no_photo_white_36dp), ImageUtility.getColor(getContext(), R.color.asset_transaction_modal_activity_no_photo_icon));
        LogUtility.dev(LOG_TAG, "Got Size " + mBinding.assetImage.getMaxWidth() + "X" + mBinding.assetImage.getMaxHeight());
        // With a file, Picasso scales it to fit inside the view. Without one there is nothing to
        // load, and only the icon appears.
        if (transactionImage != null) {

            Picasso.get()
                    .load(transactionImage)
                    .centerInside()
                    .fit()
                    .error(errorIcon)
                    .placeholder(errorIcon)
                    .into(mBinding.assetImage);

        } else {

            Picasso.get()
                    .load(transactionImage)
                    .error(errorIcon)
                    .placeholder(errorIcon)
                    .into(mBinding.assetImage);

        }

        // Next is blocked only for a place transaction with no photo. For example, a transfer
        // without a photo is enabled and labelled skip, while a place without a photo stays
        // disabled and labelled next.
        mBinding.nextButton.setEnabled(mPhotoName != null || !mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_PLACE));
        mBinding.nextButton.setText(mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_PLACE) || mPhotoName != null ?
                getString(R.string.asset_transaction_next_button) :
                getString(R.string.asset_transaction_skip_button)
        );

    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * AndroidX result API requires. A grant goes straight on to the camera; a refusal only shows a
     * dialog.
     */
    private final ActivityResultLauncher<String> mCameraPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {

        if (result)
            startPictureIntent();
        else
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.asset_place_camera_permissions_denied_header))
                    .setMessage(getString(R.string.asset_place_camera_permissions_denied_message))
                    .setPositiveButton(getString(R.string.asset_place_camera_permissions_denied_button), (dialog, which) -> dialog.dismiss())
                    .show();

    });

    private void requestPhoto() {

        boolean requestedPhoto = false;

        // Runtime permission checks apply from Android 6.0 (M) on. Below that, or with no
        // activity, the camera is started directly.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                // The launch returns at once and the camera starts later from the permission
                // result, so requestedPhoto stays false here.
                mCameraPermissionResult.launch(Manifest.permission.CAMERA);

            } else {

                requestedPhoto = true;

            }

        } else {

            requestedPhoto = true;

        }

        if (requestedPhoto)
            startPictureIntent();

    }

    private void startPictureIntent() {

        try {

            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can take pictures, the tap does nothing.
            if (pictureIntent.resolveActivity(getContext().getPackageManager()) != null) {

                // Create File to Store Photo
                mTempFileName = FilesUtility.getTemporaryImageFile(".tmp", getContext());

                // Get URI
                Uri photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", mTempFileName);
                // With EXTRA_OUTPUT the camera writes the full image to the temporary file instead
                // of returning it, which is why the result handler reads mTempFileName. The
                // authority built above must match the FileProvider declared for the app.
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                // Grant read access to the URI
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Start Results Activity
                requestImageResultLauncher.launch(pictureIntent);

            }

        } catch (IOException e) {

            // A failure to create the temporary file is only logged; the user sees no message.
            Log.d(LOG_TAG, "Got intent exception " + e.toString());

        }

    }

    /**
     * A cancelled or failed capture falls through with no change. On success the temporary file
     * becomes a bitmap and is written to an unused asset image location; only the file name is
     * kept and reported.
     */
    ActivityResultLauncher<Intent> requestImageResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {

                if (result.getResultCode() == Activity.RESULT_OK) {

                    Bitmap cameraImage = FilesUtility.processPhoto(mTempFileName);

                    if (cameraImage != null) {

                        String fileLocation = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_ASSET_IMAGE, "jpg", requireContext(), true);

                        if (fileLocation != null) {

                            File assetImageFile = new File(fileLocation);

                            if (FilesUtility.writeBitmapToFile(cameraImage, assetImageFile)) {

                                // Storing the name before updateUI lets the refresh load the new
                                // image and enable next.
                                mPhotoName = assetImageFile.getName();

                                if (mCallback != null)
                                    mCallback.onGotPhotograph(mTransactionIndex, mPhotoName);

                                updateUI();

                            } else

                                Toast.makeText(getContext(), "Unable to write Image.", Toast.LENGTH_SHORT).show();

                        } else

                            Toast.makeText(getContext(), "Unable to find File Location.", Toast.LENGTH_SHORT).show();

                    } else

                        Toast.makeText(getContext(), "Image not received.", Toast.LENGTH_SHORT).show();

                }

            });

    /**
     * Needs an attached fragment because it reads the context. mkdirs creates the images folder if
     * it is missing, so callers get a path inside an existing directory even before any photo is
     * saved.
     */
    public File getTransactionImage() {

        Context appContext = getContext();

        if (mPhotoName != null) {

            File internalFileLocation = appContext.getFilesDir();
            File imageFileDirectory = new File(internalFileLocation, appContext.getResources().getString(R.string.asset_images_folder_name));
            imageFileDirectory.mkdirs();

            return new File(imageFileDirectory, mPhotoName);

        } else {

            return null;

        }

    }

}
