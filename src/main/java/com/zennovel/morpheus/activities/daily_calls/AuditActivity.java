/*
 * Runs the answering screen for one audit of a task instance. onCreate reads the ids and starts an
 * AuditLoader. Its success callback stores the loaded audit and the task-to-audit link id, then
 * builds the question and signature lists. Every adapter edit callback looks the question up,
 * creates its answer on first use, sets the fields for the question type and calls answerChanged,
 * which writes the answer and refreshes counts, score and status. Photo, barcode and signature
 * requests park the question in mPhotoQuestion until a result launcher returns. The launchers are
 * registered as field initializers, so they exist before the activity starts, as
 * registerForActivityResult requires.
 */
package com.zennovel.morpheus.activities.daily_calls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.activities.modal_activities.SignatureActivity;
import com.zennovel.morpheus.adapters.daily_calls.AuditAdapter;
import com.zennovel.morpheus.adapters.general.TaskSignatureAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditLoader;
import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.ActivityAuditBinding;
import com.zennovel.morpheus.fragments.dialog.DialogPhotoEditFragment;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Answers one audit of a call task instance. Every change is written at once against the audit's
 * task-to-audit link, the same way the free-stock audit in checkout writes its answers, and the
 * link's question counts and score are kept current. Done needs every visible compulsory question
 * answered and then stamps the audit complete. A review opens read-only with an Edit button;
 * a question zoom opens for editing, scrolled to and highlighting that question. Whenever an
 * answer changed, the result is RESULT_OK with "answers_edited" true.
 */
public class AuditActivity extends AllDeviceActivity {

    /**
     * Intent extra keys: onCreate throws without the task instance id and the audit id, the zoom
     * extra holds a question id, and review defaults to false.
     */
    public static final String EXTRA_TASK_INSTANCE_ID = "audit_activity.task_instance_id";
    public static final String EXTRA_TASK_INSTANCE_AUDIT_ID = "audit_activity.task_instance_audit_id";
    public static final String EXTRA_AUDIT_REVIEW = "audit_activity.audit_review";
    public static final String EXTRA_QUESTION_ZOOM = "audit_activity.question_zoom";
    /**
     * Key of the boolean in the RESULT_OK intent, copied from mAnswersEdited by setEditedResult.
     */
    public static final String RESULT_EXTRA_ANSWERS_EDITED = "answers_edited";

    private static final String LOG_TAG = AuditActivity.class.getSimpleName();

    private ActivityAuditBinding mBinding;
    /**
     * Kept as a field so displayAudit can scroll the zoomed question to the top of the list.
     */
    private WrapContentLinearLayoutManager mLayoutManager;

    /**
     * Stays null unless read from the extras; onResume, onPause and editPressed pass it to the
     * instance activity tracking.
     */
    private Long mTaskInstanceID = null;
    private Long mAuditID = null;
    /**
     * True opens the audit read-only; editPressed sets it false. While true, activity tracking is
     * skipped and the incomplete label stays hidden.
     */
    private boolean mAuditReview = false;
    /**
     * Id of the question to highlight; onEditStarted nulls it once another row is edited.
     */
    private Long mQuestionZoomID = null;

    /**
     * Non-null only while a load is in flight: both load callbacks clear it and onDestroy cancels
     * it.
     */
    private AuditLoader mAuditLoader = null;
    /**
     * Null until the load succeeds; the adapter callbacks use it without a null check, which works
     * because the adapter is only created after it is set.
     */
    private AuditClass mRootAudit = null;
    /**
     * Link row that new answers, signatures, stats and the completion time are stored against;
     * those writes are skipped while it is null.
     */
    private Long mTaskToAuditID = null;
    private AuditAdapter mAuditAdapter = null;
    private TaskSignatureAdapter mSignatureAdapter = null;
    /**
     * Set true on the first written answer and never reset.
     */
    private boolean mAnswersEdited = false;

    /**
     * Question waiting on the photo, barcode or question-signature launcher, with its row status
     * callback; both are cleared after a successful result.
     */
    private AuditQuestionClass mPhotoQuestion = null;
    private AuditAdapter.StatusCall mPhotoStatusCall = null;
    /**
     * Temporary file the camera writes into, set by startPictureIntent and read when the photo
     * result arrives.
     */
    private File mFileName = null;
    /**
     * Audit signature type and its list row waiting on the signature launcher; the result handler
     * always clears both.
     */
    private SignatureTypeClass mRequestedSignature = null;
    private Integer mRequestedSignatureIndex = null;

    /**
     * A granted permission goes straight on to the camera. A refusal does nothing, and the
     * question stays parked until the next request replaces it.
     */
    private final ActivityResultLauncher<String> mCameraPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    startPictureIntent();
                }
            });

    /**
     * The camera writes into mFileName; the processed picture is stored in the audit photo folder
     * and only its file name goes on the answer.
     */
    private final ActivityResultLauncher<Intent> mPhotoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (mPhotoQuestion != null && result.getResultCode() == Activity.RESULT_OK) {
                    // Reads the camera's temporary file; a null bitmap means nothing usable came
                    // back.
                    android.graphics.Bitmap readImage = FilesUtility.processPhoto(mFileName);
                    if (readImage != null) {
                        // A missing free location leaves writeLocation null, which is passed on to
                        // writeBitmapToFile.
                        String fileLocation = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_AUDIT_PHOTO, "jpg", this, true);
                        File writeLocation = fileLocation != null ? new File(fileLocation) : null;
                        if (FilesUtility.writeBitmapToFile(readImage, writeLocation)) {
                            // The answer is set first because answerChanged writes
                            // question.questionAnswer as it stands.
                            ensureAnswer(mPhotoQuestion).answerPhotoURL = writeLocation.getName();
                            answerChanged(mPhotoQuestion, mPhotoStatusCall);
                            // Redraws the row so the new photo shows; answerChanged only runs the
                            // status callback.
                            notifyQuestionChanged(mPhotoQuestion);
                            // Cleared only after a successful write, so a failed write leaves the
                            // question parked.
                            mPhotoQuestion = null;
                            mPhotoStatusCall = null;
                        } else {
                            Toast.makeText(this, "Unable to write Image.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Image not received.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    /**
     * Barcode result for a type 11 question: the scanned text becomes the answer entry.
     */
    private final ActivityResultLauncher<Intent> mScanResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (mPhotoQuestion != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Parses the scanner's result intent; null contents means no code was read.
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(result.getResultCode(), result.getData());
                    if (scanResult != null && scanResult.getContents() != null) {
                        // The scanned text replaces any earlier entry and is not reformatted the
                        // way typed numbers are.
                        ensureAnswer(mPhotoQuestion).answerEntry = scanResult.getContents();
                        answerChanged(mPhotoQuestion, mPhotoStatusCall);
                        notifyQuestionChanged(mPhotoQuestion);
                        mPhotoQuestion = null;
                        mPhotoStatusCall = null;
                    }
                }
            });

    /**
     * Signature for a type 13 question; the file name goes on the answer like a photo.
     */
    private final ActivityResultLauncher<Intent> mQuestionSignatureResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (mPhotoQuestion != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                    // SignatureActivity returns the saved file's path under this key.
                    String fileUrl = result.getData().getExtras().getString("fire_url");
                    if (fileUrl != null) {
                        ensureAnswer(mPhotoQuestion).answerPhotoURL = new File(fileUrl).getName();
                        answerChanged(mPhotoQuestion, mPhotoStatusCall);
                        notifyQuestionChanged(mPhotoQuestion);
                        mPhotoQuestion = null;
                        mPhotoStatusCall = null;
                    }
                }
            });

    /**
     * Signature for one of the audit's signature types. The previous file of that type is removed
     * and the new one stored against the task-to-audit link.
     */
    private final ActivityResultLauncher<Intent> mAuditSignatureResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Needs a parked signature type and an OK result carrying extras; any other result
                // only clears the parked state.
                if (mRequestedSignature != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                    String fileUrl = result.getData().getExtras().getString("fire_url");
                    // The signee's name, asked for through request_name when the intent is built;
                    // it may be null.
                    String signeeName = result.getData().getExtras().getString("signature_name");
                    // Without the link id the signature is neither stored nor shown, though the
                    // file already exists.
                    if (fileUrl != null && mTaskToAuditID != null) {
                        if (mRequestedSignature.signatureInstance != null) {
                            // The earlier file of this type is deleted before its instance is
                            // replaced; the delete result is ignored.
                            File oldSignature = mRequestedSignature.signatureInstance.getSignatureFile(this);
                            if (oldSignature != null && oldSignature.exists()) {
                                oldSignature.delete();
                            }
                        }
                        mRequestedSignature.signatureInstance = new SignatureInstanceClass(new File(fileUrl).getName(), signeeName);
                        // Inserts ContentValues built for this link and signature type.
                        getContentResolver().insert(MorpheusContract.AuditSignatureEntry.CONTENT_URI,
                                mRequestedSignature.signatureInstance.getAuditSignatureContentValues(mTaskToAuditID, mRequestedSignature.signatureTypeID));
                        if (mSignatureAdapter != null && mRequestedSignatureIndex != null) {
                            // Only the row for this type is redrawn, using the index handed over
                            // by the signature adapter's tap.
                            mSignatureAdapter.notifyItemChanged(mRequestedSignatureIndex);
                        }
                    }
                }
                // Cleared for every result, including a cancel, so a stale type is never reused.
                mRequestedSignature = null;
                mRequestedSignatureIndex = null;
            });

    /**
     * Each edit handler below follows the same order: look up the question, ensureAnswer, set the
     * fields for its type, then answerChanged.
     */
    private final AuditAdapter.Callback mAuditAdapterCallbacks = new AuditAdapter.Callback() {
        @Override
        public void onEditStarted(Integer index) {
            // Editing another question ends the zoom highlight.
            if (mAuditAdapter != null && mQuestionZoomID != null && index != null && !index.equals(mRootAudit.getRowForQuestionID(mQuestionZoomID))) {
                mAuditAdapter.clearZoom();
                mQuestionZoomID = null;
            }
        }

        /**
         * For types 1, 2 and 9 the picked index is stored as a one-item selection; null clears it.
         */
        @Override
        public void onIndexChanged(Long questionID, Integer index, AuditAdapter.StatusCall call) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            AuditAnswerClass answer = ensureAnswer(question);
            Integer type = question.questionType;
            // Other types still go through answerChanged, so the answer is written even though no
            // selection is stored here.
            if (type == 1 || type == 2 || type == 9) {
                if (index != null) {
                    ArrayList<Long> selection = new ArrayList<>();
                    // The picked index itself becomes the stored value; picking index 2 stores the
                    // list [2].
                    selection.add(index.longValue());
                    answer.answerSelectionIDs = selection;
                } else {
                    answer.answerSelectionIDs = null;
                }
            }
            answerChanged(question, call);
            // The keyboard is hidden because a pick ends the text entry on that row.
            AppUtility.hideKeyboard(AuditActivity.this, mBinding.getRoot());
        }

        @Override
        public void onSelectionIndexChanged(Long questionID, ArrayList<Long> indexList, AuditAdapter.StatusCall call) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            AuditAnswerClass answer = ensureAnswer(question);
            // Only question types 4 and 10 store the selection.
            if (question.questionType == AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE || question.questionType == AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT) {
                // The adapter's list is stored as passed, not copied here; other types only get
                // their answer rewritten.
                answer.answerSelectionIDs = indexList;
            }
            answerChanged(question, call);
            AppUtility.hideKeyboard(AuditActivity.this, mBinding.getRoot());
        }

        /**
         * Type 3 keeps the text as entered (empty stored as null); types 1, 6, 7 and 9 store
         * decimal commas as dots.
         */
        @Override
        public void onTextChanged(Long questionID, String text, AuditAdapter.StatusCall call) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            AuditAnswerClass answer = ensureAnswer(question);
            Integer type = question.questionType;
            if (type == 3) {
                // Only the empty string becomes null; whitespace-only text is stored unchanged.
                answer.answerEntry = (text != null && text.isEmpty()) ? null : text;
            } else if (type == 6 || type == 7 || type == 9 || type == 1) {
                // For example "3,5" is stored as "3.5", and empty or null clears the entry; other
                // types leave the entry untouched.
                answer.answerEntry = (text != null && !text.isEmpty()) ? text.replace(",", ".") : null;
            }
            answerChanged(question, call);
        }

        @Override
        public void onFacingsChanged(Long questionID, String text, AuditAdapter.StatusCall call) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            // Empty or null text clears the facings; any other text is parsed as an integer.
            ensureAnswer(question).answerFacings = (text != null && !text.isEmpty()) ? Integer.parseInt(text) : null;
            answerChanged(question, call);
        }

        /**
         * Dates are stored as Unix seconds in the entry text.
         */
        @Override
        public void onDateChanged(Long questionID, Date date, AuditAdapter.StatusCall call) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            // Integer division drops the milliseconds, so a Date of 90,500 ms is stored as "90";
            // null clears the entry.
            ensureAnswer(question).answerEntry = date != null ? Long.toString(date.getTime() / 1000L) : null;
            answerChanged(question, call);
        }

        /**
         * Photo questions (or photo-enabled ones) edit an existing photo or take one; type 11 scans
         * a barcode; type 13 asks for a signature.
         */
        @Override
        public void onRequestPhoto(Long questionID, AuditAdapter.StatusCall call) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            // Parked before branching, so whichever launcher runs finds the question when its
            // result returns.
            mPhotoQuestion = question;
            mPhotoStatusCall = call;
            if (question.questionType == AuditQuestionClass.QUESTION_TYPE_PHOTO || question.questionPhotoEnabled) {
                // An existing photo opens the edit dialog instead of the camera. No launcher
                // result will come, so the parked question is released first.
                if (question.questionAnswer != null && question.questionAnswer.answerPhotoURL != null) {
                    mPhotoQuestion = null;
                    mPhotoStatusCall = null;
                    showPhotoDialog(question, false);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startPictureIntent();
                } else {
                    mCameraPermissionResult.launch(Manifest.permission.CAMERA);
                }
            } else if (question.questionType == AuditQuestionClass.QUESTION_TYPE_BARCODE) {
                IntentIntegrator scanIntegrator = new IntentIntegrator(AuditActivity.this);
                // Sets up the scanner to read product barcodes with camera 0, a beep and a
                // captured barcode image.
                scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES);
                scanIntegrator.setPrompt(getString(R.string.audit_control_barcode_scan_prompt));
                scanIntegrator.setCameraId(0);
                scanIntegrator.setBeepEnabled(true);
                scanIntegrator.setBarcodeImageEnabled(true);
                // The scan intent goes through mScanResultLauncher, so the result comes back to
                // the launcher above.
                mScanResultLauncher.launch(scanIntegrator.createScanIntent());
            } else if (question.questionType == AuditQuestionClass.QUESTION_TYPE_SIGNATURE) {
                Intent intent = new Intent(AuditActivity.this, SignatureActivity.class);
                // The signature screen is titled with the question's own text.
                intent.putExtra("signature_title", question.questionText);
                intent.putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_AUDIT);
                mQuestionSignatureResultLauncher.launch(intent);
            }
        }

        @Override
        public void onNextQuestion(Long questionID) {
            // Moving to the next question only dismisses the keyboard here.
            AppUtility.hideKeyboard(AuditActivity.this, mBinding.getRoot());
        }
    };

    private final AuditAdapter.ReviewCallback mReviewCallback = new AuditAdapter.ReviewCallback() {
        @Override
        public void onRequestPhotoReview(Long questionID) {
            AuditQuestionClass question = mRootAudit.getQuestionWithID(questionID);
            // The dialog opens read-only and only for a saved answer, because showPhotoDialog
            // passes the answer id to the dialog.
            if (question != null && question.questionAnswer != null && question.questionAnswer.answerID != null) {
                showPhotoDialog(question, true);
            }
        }

        @Override
        public void onRequestReviewSignature(Long signatureID) {
            // Audit signatures are listed and captured in the signature list below the audit.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityAuditBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // containsKey keeps a missing id null instead of taking getLong's default of 0, so the
            // check below can spot it.
            if (extras.containsKey(EXTRA_TASK_INSTANCE_ID)) mTaskInstanceID = extras.getLong(EXTRA_TASK_INSTANCE_ID);
            if (extras.containsKey(EXTRA_TASK_INSTANCE_AUDIT_ID)) mAuditID = extras.getLong(EXTRA_TASK_INSTANCE_AUDIT_ID);
            if (extras.containsKey(EXTRA_QUESTION_ZOOM)) mQuestionZoomID = extras.getLong(EXTRA_QUESTION_ZOOM);
            mAuditReview = extras.getBoolean(EXTRA_AUDIT_REVIEW, false);
        }
        // Both ids are needed to load the audit, so the activity cannot run without them.
        if (mTaskInstanceID == null || mAuditID == null) {
            throw new RuntimeException("Audit Activity Started Without Task Instance or Audit");
        }

        setSupportActionBar(mBinding.componentToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.daily_calls_audits_title));
        }

        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mBinding.auditList.setLayoutManager(mLayoutManager);
        mBinding.signatureList.setLayoutManager(new WrapContentLinearLayoutManager(this));

        mBinding.auditDoneButton.setOnClickListener(v -> donePressed());
        mBinding.auditEditButton.setOnClickListener(v -> editPressed());

        // Until the load finishes only the loading text shows; the success callback reveals the
        // question list.
        mBinding.auditList.setVisibility(View.GONE);
        mBinding.signatureList.setVisibility(View.GONE);
        mBinding.auditScoreContainer.setVisibility(View.GONE);
        mBinding.auditIncompleteLabel.setVisibility(View.GONE);
        mBinding.auditEditButton.setVisibility(View.GONE);
        mBinding.auditLoadingText.setVisibility(View.VISIBLE);
        mBinding.auditLoadingText.setText(getString(R.string.audit_activity_loading));

        // The list stays empty until the asynchronous load answers through its callback.
        loadAudit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Time spent answering is recorded as activity on the task instance.
        if (!mAuditReview) {
            // Started on every resume and closed on every pause, so each visible stretch of
            // editing is recorded as its own interval.
            DailyCallTaskInstanceClass.startInstanceActivity(mTaskInstanceID, new Date(), this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mAuditReview) {
            DailyCallTaskInstanceClass.closeInstanceActivity(mTaskInstanceID, new Date(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAuditLoader != null) {
            // Cancels a load that is still running when the activity is destroyed.
            mAuditLoader.cancel();
            mAuditLoader = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like back; the item is still passed on to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAudit() {
        mAuditLoader = new AuditLoader();
        mAuditLoader.loadAuditWithAnswersForInstanceAsync(mAuditID, mTaskInstanceID, this, new AuditLoader.Callback() {
            @Override
            public void onAuditSuccess(@NonNull AuditClass audit, Long taskToAuditId) {
                mAuditLoader = null;
                mRootAudit = audit;
                mTaskToAuditID = taskToAuditId;
                if (getSupportActionBar() != null) {
                    // The generic title set in onCreate is replaced by the loaded audit's name.
                    getSupportActionBar().setTitle(audit.auditName);
                }
                mBinding.auditLoadingText.setVisibility(View.GONE);
                mBinding.auditList.setVisibility(View.VISIBLE);
                // The adapters must exist before updateAuditStatus, which syncs the signature
                // adapter's lock state.
                displayAudit();
                displaySignatures();
                updateAuditStatus();
            }

            @Override
            public void onFreeStockAuditSuccess(@NonNull AuditClass audit) {
                // Not used: this screen loads task instance audits only.
            }

            @Override
            public void onAuditFailed(String error) {
                mAuditLoader = null;
                // On failure the lists stay hidden and only the message shows; nothing retries the
                // load.
                mBinding.auditLoadingText.setText(getString(R.string.audit_activity_load_failed));
            }
        });
    }

    private void displayAudit() {
        // A fresh adapter is built on each call; editPressed relies on this to leave read-only
        // mode.
        mAuditAdapter = new AuditAdapter(mRootAudit, mAuditReview, this, getSupportFragmentManager(), mAuditAdapterCallbacks, mReviewCallback);
        mBinding.auditList.setAdapter(mAuditAdapter);
        // The Edit button is shown only while reviewing.
        mBinding.auditEditButton.setVisibility(mAuditReview ? View.VISIBLE : View.GONE);

        if (mQuestionZoomID != null) {
            // A null row, for example when the question is hidden, skips both the highlight and
            // the scroll.
            Integer row = mRootAudit.getRowForQuestionID(mQuestionZoomID);
            if (row != null) {
                mAuditAdapter.setHighlightID(mQuestionZoomID);
                // An offset of 0 puts the zoomed row at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(row, 0);
            }
        }
    }

    private void displaySignatures() {
        // With no signature types the adapter stays null, and updateAuditStatus skips the
        // signature sync.
        if (mRootAudit.auditSignatures == null || mRootAudit.auditSignatures.isEmpty()) {
            mBinding.signatureList.setVisibility(View.GONE);
            return;
        }
        mSignatureAdapter = new TaskSignatureAdapter(this, (signatureTypeID, index) -> {
            // Signing waits until the audit is complete.
            if (mSignatureAdapter.mActionRequired) {
                return;
            }
            for (SignatureTypeClass signatureType : mRootAudit.auditSignatures) {
                // The first type with a matching id is launched, then the loop stops.
                if (signatureType.signatureTypeID.equals(signatureTypeID)) {
                    mRequestedSignature = signatureType;
                    mRequestedSignatureIndex = index;
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("signature_title", signatureType.signatureTypeName);
                    intent.putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_AUDIT);
                    // Asks the signature screen for a signee name, which comes back as
                    // signature_name.
                    intent.putExtra("request_name", true);
                    mAuditSignatureResultLauncher.launch(intent);
                    break;
                }
            }
        }, mRootAudit.auditSignatures);
        // Set to match the loaded answers; updateAuditStatus keeps it in step afterwards.
        mSignatureAdapter.mActionRequired = !mRootAudit.auditComplete();
        mBinding.signatureList.setAdapter(mSignatureAdapter);
        mBinding.signatureList.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the incomplete label, the score and, for signatures, whether signing is open yet.
     */
    private void updateAuditStatus() {
        boolean complete = mRootAudit.auditComplete();
        // Shown only while editing an incomplete audit.
        mBinding.auditIncompleteLabel.setVisibility(complete || mAuditReview ? View.GONE : View.VISIBLE);

        // Scores are recomputed before the percent is read; a null percent hides the score
        // container.
        mRootAudit.updateAuditScores();
        Integer scorePercent = mRootAudit.getAuditScorePercent();
        if (scorePercent != null) {
            mBinding.auditScoreLabel.setText(getString(R.string.audit_activity_score, scorePercent));
            mBinding.auditScoreContainer.setVisibility(View.VISIBLE);
        } else {
            mBinding.auditScoreContainer.setVisibility(View.GONE);
        }

        // Acts only when the lock is stale: if the audit just became complete, mActionRequired
        // true equals complete true, so it flips to false and every row redraws.
        if (mSignatureAdapter != null && mSignatureAdapter.mActionRequired == complete) {
            mSignatureAdapter.mActionRequired = !complete;
            mSignatureAdapter.notifyDataSetChanged();
        }
    }

    private void editPressed() {
        // onResume skipped the tracking while reviewing, so leaving review starts it now; onPause
        // will close it because review is off.
        mAuditReview = false;
        DailyCallTaskInstanceClass.startInstanceActivity(mTaskInstanceID, new Date(), this);
        displayAudit();
        updateAuditStatus();
    }

    /**
     * In review Done just closes. Otherwise every visible compulsory question must be answered;
     * then the audit is stamped complete.
     */
    private void donePressed() {
        // Done before the audit has loaded closes the screen without setting a result.
        if (mRootAudit == null) {
            finish();
            return;
        }
        if (!mAuditReview) {
            if (!mRootAudit.auditComplete()) {
                // The label is shown even though the dialog also explains the problem, so it stays
                // after the dialog closes.
                mBinding.auditIncompleteLabel.setVisibility(View.VISIBLE);
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.audit_activity_incomplete_header))
                        .setMessage(getString(R.string.audit_activity_incomplete_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.audit_activity_incomplete_positive), (dialog, which) -> dialog.dismiss())
                        .show();
                return;
            }
            if (mTaskToAuditID != null) {
                // The completion time is stamped on the link only when the link is known; the
                // audit still closes either way.
                getContentResolver().update(MorpheusContract.TaskToAuditEntry.buildCompleteTimeForAuditToInstance(mTaskToAuditID, new Date()), null, null, null);
            }
        }
        // Set even in review, where the flag reports whether anything was written.
        setEditedResult();
        finish();
    }

    private void setEditedResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_EXTRA_ANSWERS_EDITED, mAnswersEdited);
        // Always RESULT_OK; the flag tells callers whether answers changed.
        setResult(RESULT_OK, resultIntent);
    }

    private AuditAnswerClass ensureAnswer(AuditQuestionClass question) {
        // Created once per question; later calls return the same object, so edits add up on one
        // answer.
        if (question.questionAnswer == null) {
            question.questionAnswer = newAnswer(question.questionID);
        }
        return question.questionAnswer;
    }

    /**
     * Answers made here belong to the audit's task-to-audit link.
     */
    private AuditAnswerClass newAnswer(Long questionID) {
        AuditAnswerClass answer = new AuditAnswerClass();
        // This time is replaced by writeAuditAnswer on every write.
        answer.answerCreated = new Date();
        answer.answerTaskToAuditID = mTaskToAuditID;
        answer.answerQuestionID = questionID;
        return answer;
    }

    /**
     * Applies a changed answer: dependent questions are shown or hidden, the answer is written,
     * the link's counts and score updated and the row's status redrawn.
     */
    private void answerChanged(AuditQuestionClass question, AuditAdapter.StatusCall call) {
        // updateQuestionForType reports whether this answer staged visibility changes; only then
        // are dependent questions evaluated, and only changes they report are pushed.
        boolean hasStaged = question.questionAnswer.updateQuestionForType(question);
        if (hasStaged) {
            if (mRootAudit.updateDependentQuestions(true)) {
                pushStagedQuestionChanges();
            }
        }
        // Visibility is settled before the write, and the status refresh comes after the stats, so
        // the score shown matches the data just stored.
        writeAuditAnswer(question.questionAnswer);
        updateAuditStats();
        updateAuditStatus();
        // The row's status callback runs last, after the answer and score are current.
        if (call != null) {
            call.change(question);
        }
    }

    /**
     * Drains every staged visibility change, telling the adapter of one insert or removal at its
     * position each time.
     */
    private void pushStagedQuestionChanges() {
        // getNextStaged returns null once nothing is left, which ends the loop.
        Pair<Integer, Object> staged = mRootAudit.getNextStaged();
        while (staged != null) {
            int position = staged.first;
            Object stagedObject = staged.second;
            if (stagedObject instanceof AuditQuestionClass) {
                AuditQuestionClass stagedQuestion = (AuditQuestionClass) stagedObject;
                // The staged value is committed before the adapter is told, so the adapter sees
                // the new visibility when it binds.
                stagedQuestion.questionVisible = stagedQuestion.questionVisibleStage;
                if (stagedQuestion.questionVisible) {
                    // Changes are reported one at a time at the position the audit gives for each,
                    // so every position applies to the list as left by the change before it.
                    mAuditAdapter.notifyItemInserted(position);
                } else {
                    mAuditAdapter.notifyItemRemoved(position);
                }
            } else if (stagedObject instanceof AuditQuestionGroupClass) {
                AuditQuestionGroupClass stagedGroup = (AuditQuestionGroupClass) stagedObject;
                stagedGroup.groupVisible = stagedGroup.groupVisibleStage;
                if (stagedGroup.groupVisible) {
                    mAuditAdapter.notifyItemInserted(position);
                } else {
                    mAuditAdapter.notifyItemRemoved(position);
                }
            }
            staged = mRootAudit.getNextStaged();
        }
    }

    /**
     * Each edit stores the answer again with the latest location and a fresh time; the row id from
     * the provider is kept so later edits replace the same row.
     */
    private void writeAuditAnswer(AuditAnswerClass answer) {
        UserLocationClass location = UserClass.getLastLocationForCurrentUser(this);
        // With no last known location, the answer is stored without one.
        answer.answerLocation = location != null ? location.getLocation() : null;
        answer.answerCreated = new Date();
        // A null Uri leaves answerID as it was.
        Uri answerUri = getContentResolver().insert(MorpheusContract.AuditAnswerEntry.CONTENT_URI, answer.getContentValues());
        if (answerUri != null) {
            answer.answerID = MorpheusContract.AuditAnswerEntry.getAnswerIdFromUri(answerUri);
        }
        mAnswersEdited = true;
        // The result is set on every write, so leaving by back still reports the edits.
        setEditedResult();
    }

    /**
     * Keeps the question and answered counts and the score of the task-to-audit link current, so
     * the audit list shows the progress.
     */
    private void updateAuditStats() {
        // Without the link there is no row to hold the stats.
        if (mTaskToAuditID == null) {
            return;
        }
        mRootAudit.updateAuditScores();
        // Two updates: the question and answered counts, then the score together with its weight.
        getContentResolver().update(MorpheusContract.TaskToAuditEntry.buildQuestionStatsForAuditToInstance(mTaskToAuditID, mRootAudit.getAuditQuestions(), mRootAudit.getAuditAnswered()), null, null, null);
        getContentResolver().update(MorpheusContract.TaskToAuditEntry.buildScoreForAuditToInstance(mTaskToAuditID, mRootAudit.auditScore, mRootAudit.auditWeight), null, null, null);
    }

    private void notifyQuestionChanged(AuditQuestionClass question) {
        // A hidden question has no row, so nothing is redrawn.
        Integer position = mRootAudit.getRowForQuestionID(question.questionID);
        if (position != null && mAuditAdapter != null) {
            mAuditAdapter.notifyItemChanged(position);
        }
    }

    private void showPhotoDialog(AuditQuestionClass question, boolean readOnly) {
        // A dialog that is already showing blocks a second one, for example after a double tap.
        if (getSupportFragmentManager().findFragmentByTag(DialogPhotoEditFragment.FRAGMENT_TAG) != null) {
            return;
        }
        DialogPhotoEditFragment imageFragment = DialogPhotoEditFragment.newInstance();
        // The dialog reports the question id when the photo changes, and that row is redrawn.
        imageFragment.setCallback(id -> {
            Integer position = mRootAudit.getRowForQuestionID(id);
            if (position != null && mAuditAdapter != null) {
                mAuditAdapter.notifyItemChanged(position);
            }
        });
        Bundle args = new Bundle();
        // The dialog finds the photo through the answer's row id, so the answer must already be
        // saved.
        args.putLong(DialogPhotoEditFragment.PHOTO_ANSWER_ID_KEY, question.questionAnswer.answerID);
        args.putInt(DialogPhotoEditFragment.QUESTION_TYPE_KEY, question.questionType);
        args.putBoolean(DialogPhotoEditFragment.QUESTION_HAS_PHOTO, question.questionPhotoEnabled);
        args.putBoolean(DialogPhotoEditFragment.READ_ONLY_KEY, readOnly);
        imageFragment.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(imageFragment, DialogPhotoEditFragment.FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * The camera writes into a temporary file shared through the FileProvider.
     */
    private void startPictureIntent() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no camera app can handle the intent, nothing happens and no message is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Creating the temporary file can throw IOException, which is logged below.
                mFileName = FilesUtility.getTemporaryImageFile(".tmp", this);
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFileName));
                // Read permission is granted on the content Uri the camera app receives.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mPhotoResultLauncher.launch(takePictureIntent);
            }
        } catch (IOException e) {
            Log.d(LOG_TAG, "Got intent exception " + e);
        }
    }
}
