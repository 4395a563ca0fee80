/*
 * Shows the stored picture of one audit answer and lets the user replace its photo with a new
 * camera shot. The caller supplies the question type, a has-photo flag, the answer ID and optional
 * free-stock and read-only flags under the public keys; newInstance only attaches an empty bundle,
 * so missing values read as 0 or false. onCreate loads the answer row from the free-stock or audit
 * answer table through the content resolver, and onCreateView shows either its signature file or
 * its photo file with Picasso. Retake checks the camera permission, asks for it if needed, and
 * starts a capture into a temporary file. The result handler processes that file, overwrites the
 * answer's photo file and notifies the Callback given to setCallback.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.DialogPhotoEditBinding;
import com.zennovel.morpheus.utility.FilesUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class DialogPhotoEditFragment extends DialogFragment {
    /**
     * The keys a caller puts into this fragment's argument bundle.
     */
    public static final String QUESTION_TYPE_KEY = "question_type";
    public static final String QUESTION_HAS_PHOTO = "question_has_photo";
    public static final String PHOTO_ANSWER_ID_KEY = "photo_answer_id_key";
    public static final String PHOTO_ANSWER_FREE_STOCK = "photo_answer_free_stock";
    public static final String READ_ONLY_KEY = "read_only";
    public static final String FRAGMENT_TAG = "PhotoEditFragment";

    private DialogPhotoEditBinding mBinding;
    /**
     * The temporary file the camera writes into; a new one is created for each capture.
     */
    private File mFileName = null;
    private final DialogPhotoEditFragment mThis = null;
    private int mQuestionType;
    private Boolean mQuestionHasPhoto;
    /**
     * Stays null when the row is missing or onCreate returned early, in which case no image is
     * loaded.
     */
    private AuditAnswerClass mAuditAnswer = null;
    private Boolean mReadOnly = false;

    /**
     * Set only through setCallback and may stay null, so every use checks it.
     */
    private Callback mCallback = null;

    public interface Callback {
        void onPhotoChanged(Long auditAnswerId);
    }

    public void setCallback(Callback _callback) {
        mCallback = _callback;
    }

    public DialogPhotoEditFragment() {
    }

    public static DialogPhotoEditFragment newInstance() {
        DialogPhotoEditFragment fragment = new DialogPhotoEditFragment();
        fragment.setArguments(new Bundle());
        // Frameless dialog style with the default theme.
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answer data is loaded from the arguments on every creation, including after a restore.
        Bundle args = getArguments();
        Context mContext;
        // Without arguments or a context, nothing is loaded and the answer stays null.
        if (args == null || (mContext = getContext()) == null) return;
        mQuestionType = args.getInt(QUESTION_TYPE_KEY);
        mQuestionHasPhoto = args.getBoolean(QUESTION_HAS_PHOTO);
        // A missing ID reads as 0 and is still used to build the query URI.
        Long mAnswerID = args.getLong(PHOTO_ANSWER_ID_KEY);
        boolean isFreeStock = false;
        if (args.containsKey(PHOTO_ANSWER_FREE_STOCK)) {
            isFreeStock = args.getBoolean(PHOTO_ANSWER_FREE_STOCK);
        }

        // The free-stock flag selects which answer table is queried; the null projection returns
        // every column.
        Cursor mCursor = mContext.getContentResolver().query(
                isFreeStock ? MorpheusContract.FreeStockAnswerEntry.buildAnswerUri(mAnswerID) : MorpheusContract.AuditAnswerEntry.buildAnswerUri(mAnswerID),
                null, null, null, null
        );
        if (mCursor != null) {
            // Only the first row is read, and free-stock rows go through the two-argument
            // constructor.
            if (mCursor.moveToFirst()) {
                if (isFreeStock) {
                    mAuditAnswer = new AuditAnswerClass(mCursor, true);
                } else {
                    mAuditAnswer = new AuditAnswerClass(mCursor);
                }
            }
            mCursor.close();
        }

        if (args.containsKey(READ_ONLY_KEY)) {
            mReadOnly = args.getBoolean(READ_ONLY_KEY, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogPhotoEditBinding.inflate(inflater, container, false);

        // The dialog may be null, for instance when the fragment is shown as a plain fragment,
        // hence the check.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }

        if (mAuditAnswer != null) {
            // question type 5 always shows the photo
            if (mQuestionType != AuditQuestionClass.QUESTION_TYPE_PHOTO && !mQuestionHasPhoto) {
                // For other questions without a photo, the answer's signature file is shown
                // instead.
                Picasso.get().load(mAuditAnswer.getSignatureFile(getContext())).into(mBinding.imageView);
            } else {
                Picasso.get().load(mAuditAnswer.getPhotoFile(getContext())).into(mBinding.imageView);
            }
        }

        // In read-only mode the retake button is hidden, so no capture can start.
        mBinding.retakeButton.setVisibility(mReadOnly ? View.GONE : View.VISIBLE);

        mBinding.doneButton.setOnClickListener(view -> donePressed());
        mBinding.retakeButton.setOnClickListener(view -> retakePressed());
        return mBinding.getRoot();
    }

    // region TakePicture Result Launcher
    ActivityResultLauncher<Intent> takePhotoResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelled captures are ignored, leaving the current photo untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A null bitmap from the temporary file means nothing usable was captured.
                    Bitmap bitmap = FilesUtility.processPhoto(mFileName);
                    if (bitmap != null) {
                        // The new bitmap always goes to the answer's photo file, even when a
                        // signature was being shown; the old file is deleted first and then
                        // rewritten.
                        File photoFile = mAuditAnswer.getPhotoFile(getContext());
                        photoFile.delete();
                        if (FilesUtility.writeBitmapToFile(bitmap, photoFile)) {
                            // Picasso caches by path and the path is unchanged, so the cache entry
                            // must be dropped before reloading.
                            Picasso.get().invalidate(photoFile);
                            Picasso.get().load(photoFile).into(mBinding.imageView);
                            if (mCallback != null) {
                                // Reports the answer's answerQuestionID to the listener.
                                mCallback.onPhotoChanged(mAuditAnswer.answerQuestionID);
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

    /**
     * Both launchers are registered in field initializers, because registerForActivityResult must
     * be called before the fragment is created.
     */
    private final ActivityResultLauncher<String> mCameraPermissionResult = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // Refusing the permission closes the dialog.
                if (isGranted) startPictureIntent();
                else dismiss();
            }
    );
    // endregion

    private void startPictureIntent() {
        try {
            if (getActivity() != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // With no app able to handle the capture intent, nothing happens.
                if (takePictureIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    mFileName = FilesUtility.getTemporaryImageFile(".tmp", getContext());
                    // The camera app receives a FileProvider content URI for the temporary file,
                    // built with the authority package name plus ".fileprovider".
                    Uri imgUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", mFileName);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePhotoResultLauncher.launch(takePictureIntent);
                }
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
            // Runtime permission checks apply from API 23 on; below that the capture starts
            // directly.
            if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mCameraPermissionResult.launch(android.Manifest.permission.CAMERA);
                performCapture = false;
            }
        }
        if (performCapture) {
            startPictureIntent();
        }
    }
}
