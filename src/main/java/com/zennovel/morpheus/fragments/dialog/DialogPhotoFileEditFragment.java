/*
 * Shows a photo stored in a given File and lets the user replace it with a new camera shot written
 * to the same file. newInstance stores the file and a read-only flag in the arguments, and
 * onCreate reads them back on every creation. The listener is the host activity, picked up in
 * onAttach when it implements PhotoCallback and dropped in onDetach. Retake checks the camera
 * permission, asks for it if needed, and launches a capture into a temporary file. The result
 * handler processes that file, overwrites the shown file, refreshes the image and reports the file
 * to the listener.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.databinding.DialogPhotoFileEditBinding;
import com.zennovel.morpheus.utility.FilesUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class DialogPhotoFileEditFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "PhotoFileEditFragment";

    // region Constants
    private static final String ARG_PHOTO_FILE = DialogPhotoFileEditFragment.class.getSimpleName() + ".PhotoFile";
    /**
     * Argument keys are prefixed with the class name.
     */
    private static final String ARG_READ_ONLY = DialogPhotoFileEditFragment.class.getSimpleName() + ".ReadOnly";
    // endregion

    // region Members
    private DialogPhotoFileEditBinding mBinding;
    /**
     * The temporary camera output, replaced on each capture.
     */
    private File mFileName = null;
    private final DialogPhotoFileEditFragment mThis = null;
    /**
     * The file that is both displayed and overwritten by a retake.
     */
    private File mPhotoFile;
    private Boolean mReadOnly = false;
    // endregion

    // region Interface: PhotoCallback
    public interface PhotoCallback {
        void onPhotoChanged(File photoFile);
    }
    /**
     * Non-null only while attached to an activity that implements PhotoCallback.
     */
    private PhotoCallback mCallback = null;
    // endregion

    // region Fragment Lifecycle
    public static DialogPhotoFileEditFragment newInstance(File _file, Boolean _readOnly) {
        DialogPhotoFileEditFragment fragment = new DialogPhotoFileEditFragment();
        Bundle args = new Bundle();
        // Null inputs are left out of the bundle, so they later read back as a null file and
        // read-only false.
        if (_file != null) { args.putSerializable(ARG_PHOTO_FILE, _file); }
        if (_readOnly != null) { args.putBoolean(ARG_READ_ONLY, _readOnly); }
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on every creation, including after a restore.
        Bundle args = getArguments();
        if (args != null) {
            mPhotoFile = (File) args.getSerializable(ARG_PHOTO_FILE);
            // A missing flag reads as false, which keeps the retake button visible.
            mReadOnly = args.getBoolean(ARG_READ_ONLY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogPhotoFileEditBinding.inflate(inflater, container, false);

        getDialog().setCanceledOnTouchOutside(true);

        // Loads the current file into the preview when the view is built.
        Picasso.get().load(mPhotoFile).into(mBinding.imageView);
        mBinding.retakeButton.setVisibility(mReadOnly ? View.GONE : View.VISIBLE);

        mBinding.doneButton.setOnClickListener((View.OnClickListener) view -> donePressed());
        mBinding.retakeButton.setOnClickListener((View.OnClickListener) view -> retakePressed());
        return mBinding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is used as the listener only if it implements the interface; otherwise
        // photo changes go unreported.
        if (getActivity() instanceof PhotoCallback) {
            mCallback = (PhotoCallback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        mCallback = null;
    }
    // endregion

    // region TakePicture Result Launcher
    ActivityResultLauncher<Intent> takePictureResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelled captures are ignored, and the original file stays as it was.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Bitmap bitmap = FilesUtility.processPhoto(mFileName);
                    if (bitmap != null) {
                        // The processed shot replaces the original file in place: the old file is
                        // deleted, then rewritten at the same path.
                        mPhotoFile.delete();
                        if (FilesUtility.writeBitmapToFile(bitmap, mPhotoFile)) {
                            // Picasso caches by path, so the entry is dropped before reloading the
                            // same file.
                            Picasso.get().invalidate(mPhotoFile);
                            Picasso.get().load(mPhotoFile).into(mBinding.imageView);
                            if (mCallback != null) {
                                mCallback.onPhotoChanged(mPhotoFile);
                            }
                        } else {
                            Toast.makeText(getContext(), "Unable to write Image.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Image not received.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
    );
    // endregion

    private void startPictureIntent() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // With no app able to handle the capture intent, nothing happens.
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                mFileName = FilesUtility.getTemporaryImageFile(".tmp", getContext());
                // The camera app writes to the temporary file through a FileProvider content URI.
                Uri imgUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", mFileName);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureResultLauncher.launch(takePictureIntent);
            }
        } catch (IOException exc) {
            // Failing to create the temporary file is only logged, and no capture starts.
            exc.printStackTrace();
        }
    }

    public void donePressed() {
        this.dismiss();
    }

    public void retakePressed() {
        boolean performCapture = true;
        if (getActivity() != null) {
            // From API 23 on, a missing camera permission is requested first, and the capture
            // continues in that request's result handler.
            if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mCameraPermissionResult.launch(android.Manifest.permission.CAMERA);
                performCapture = false;
            }
        }
        if (performCapture) {
            startPictureIntent();
        }
    }

    /**
     * Registered in a field initializer, like the capture launcher, so it exists before the
     * fragment is created; a refusal closes the dialog.
     */
    private final ActivityResultLauncher<String> mCameraPermissionResult = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) startPictureIntent();
                else dismiss();
            }
    );
}
