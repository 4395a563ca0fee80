package com.zennovel.morpheus.fragments.merchandisers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserTasksLoader;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskTypeClass;
import com.zennovel.morpheus.databinding.FragmentMerchandiserAddTaskBinding;
import com.zennovel.morpheus.fragments.dialog.DialogPhotoFileEditFragment;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.FilesUtility;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.DisabledClickButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Create a Task for a customer. Prompt the user with a summary before saving. The task is not valid and
 * should not be saved until the user presses the "Create" button.
 * Remember that the task may have an Image file stored on disk, so this needs to be tidied away
 * if we exit the task creation process manually instead of completing it.
 *
 * Use the factory method to create a new instance of this fragment using the provided parameters.
 *
 */
public class MerchandiserAddTaskFragment extends Fragment implements MerchandiserTasksLoader.TaskTypeCallback, MerchandiserTaskOnBackPressed, DialogPhotoFileEditFragment.PhotoCallback {
    private static final String LOG_TAG = MerchandiserAddTaskFragment.class.getSimpleName();
    private static final String ARG_CUSTOMER_ID = "MerchandiserAddTaskFragment.CustomerID";
    private static final String ARG_CUSTOMER_NAME = "MerchandiserAddTaskFragment.CustomerName";

    private FragmentMerchandiserAddTaskBinding mBinding;
    private MerchandiserTasksLoader typeLoader = null;
    private String mCustomerName;

    private MerchandiserTaskClass mNewTask;
    private Boolean mHasChanges = false;

    private ArrayList<MerchandiserTaskTypeClass> mTaskTypes;

    private ArrayList<String> mTypeList;
    private ArrayAdapter<String> mTypeAdapter;
    private ArrayAdapter<String> mBehaviourAdapter;
    private File mFileName;


    private Callback mCallback;
    public interface Callback {
        void onTaskCreated(MerchandiserTaskClass task);
    }

    public MerchandiserAddTaskFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @param customer_id - The CRM Customer the tasks are for.
     * @param customer_name - The name of the CRM Customer the tasks are for.
     * @return A new instance of fragment MerchandiserAddTaskFragment.
     */
    public static MerchandiserAddTaskFragment newInstance(Long customer_id, String customer_name) {
        MerchandiserAddTaskFragment fragment = new MerchandiserAddTaskFragment();
        Bundle args = new Bundle();

        if (customer_id != null) {
            args.putLong(ARG_CUSTOMER_ID, customer_id);
        }

        if (customer_name != null) {
            args.putString(ARG_CUSTOMER_NAME, customer_name);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instantiate the new task object if required.
        if (mNewTask == null) {
            mNewTask = new MerchandiserTaskClass();
        }

        if (getArguments() != null) {
            // getLong returns 0 when no customer ID was passed to newInstance, so a null ID
            // becomes customer 0.
            mNewTask.taskCustomerID = getArguments().getLong(ARG_CUSTOMER_ID);
            mCustomerName = getArguments().getString(ARG_CUSTOMER_NAME);
        }

        // Create the hash from the current time.
        mNewTask.taskHash = StringUtility.sha1Hash(Long.toString(System.currentTimeMillis()));
    }

    /**
     * Check that the context of the Fragment implements the interaction listener, load Data
     *
     * @param context - The attaching context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Callback) {
            mCallback = (Callback) context;
        } else {
            // Attaching to a host that does not implement Callback fails immediately, so
            // onTaskCreated always has a receiver while attached.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Load the task types
        loadTaskTypes(context);
    }

    /**
     * If we get detached during a Load, cancel and remove the Task Loader instance.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;

        // Cancelling stops a late onMerchandiserTaskTypes from touching the binding after the
        // fragment has left its host.
        if (typeLoader != null) {
            typeLoader.cancel();
        }

        typeLoader = null;
    }

    /**
     * Inflate the layout for this fragment, configure the listener for the Create button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = FragmentMerchandiserAddTaskBinding.inflate(inflater, container, false);
        View view = mBinding.getRoot();

        ActionBar actionbar = ((AppCompatActivity)this.getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(getString(R.string.merchandiser_task_create_actionbar_title));
        }

        // Taps on the disabled Create button show which fields are still missing, instead of being
        // ignored.
        mBinding.taskCreateButton.setOnClickWhenDisabledListener(disabledClickListener);

        mBinding.taskCustomerName.setText(mCustomerName);

        // Config the title length filter.
        InputFilter[] taskTitleFilter = new InputFilter[] {new InputFilter.LengthFilter(MerchandiserTaskClass.MERCHANDISER_TASK_TITLE_MAX_LENGTH)};
        // The title is capped at MERCHANDISER_TASK_TITLE_MAX_LENGTH characters as it is typed, so
        // a pasted longer title is truncated.
        mBinding.taskTitle.setFilters(taskTitleFilter);

        // Create the task behaviour spinner;
        createBehaviourSpinner();

        // GUI Listeners
        mBinding.taskImageButton.setOnClickListener(imageButton -> onCaptureImageClicked());
        mBinding.taskCreateButton.setOnClickListener(createButton -> onTaskCreateClicked());
        mBinding.taskRequestPhoto.setOnCheckedChangeListener((compoundButton, b) -> onRequestPhotoCheckboxClicked());
        mBinding.taskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTaskTitleChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBinding.taskDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTaskDescriptionChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Disabled Button Click Listener
     */
    DisabledClickButton.IOnClickWhenDisabledListener disabledClickListener = () -> {
        showTaskRequirements(true);
    };

    /**
     * Load the task types from the task loader
     *
     * @param context - Current context
     */
    private void loadTaskTypes(Context context) {
        if (typeLoader == null) {
            typeLoader = new MerchandiserTasksLoader();
            typeLoader.loadMerchandiserTaskTypes(context, this);
        }
    }

    /**
     * A selection listener for the task type spinner.
     */
    private final AdapterView.OnItemSelectedListener mTaskTypeSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the "select" prompt, so the types are offset by one.
            if (position > 0) {
                // Spinner position 0 is the prompt row, so list index is position minus one; for
                // example, position 3 selects mTaskTypes.get(2). Selecting the prompt again leaves
                // the previously chosen type in place.
                mNewTask.taskType = mTaskTypes.get(position - 1).typeID;
                mHasChanges = true;
                mBinding.taskErrorType.setVisibility(View.GONE);
            }
            updateUI();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * A selection listener for the task behaviour spinner.
     */
    private final AdapterView.OnItemSelectedListener mTaskBehaviourSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Behaviour is stored as the raw spinner position, so 0 means the "select" prompt and
            // 1 to 3 follow the adapter order (standard, yes/no, free text). Reordering the
            // adapter list changes the stored values.
            mNewTask.taskBehaviour = position;
            mHasChanges = true;
            mBinding.taskErrorBehaviour.setVisibility(View.GONE);
            updateUI();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Update the image tick and whether the task can be created.
     */
    private void updateUI() {
        // Update the UI for the validities of the task components - Valid when ticks are displayed.
        if (mNewTask.taskImage != null) {
            mBinding.taskImageTick.setVisibility(View.VISIBLE);
        } else {
            mBinding.taskImageTick.setVisibility(View.GONE);
        }

        // Enable the Task Create button only when the task is valid.
        mBinding.taskCreateButton.setEnabled(mNewTask.taskCreationValid());
    }

    /**
     * Display the task requirements
     *
     * @param show Whether to show the requirements.
     */
    private void showTaskRequirements(Boolean show) {
        // Check the values and show the requirements.
        mBinding.taskErrorType.setVisibility((mNewTask.taskType == null && show) ? View.VISIBLE : View.GONE);
        // Behaviour 0 is treated as "not chosen" because position 0 is the prompt row in the
        // behaviour spinner.
        mBinding.taskErrorBehaviour.setVisibility((mNewTask.taskBehaviour == MerchandiserTaskClass.TASK_BEHAVIOUR_UNKNOWN && show) ? View.VISIBLE : View.GONE);
        mBinding.taskErrorTitle.setVisibility(((mNewTask.taskTitle == null || mNewTask.taskTitle.length() == 0) && show) ? View.VISIBLE : View.GONE);
        mBinding.taskErrorDescription.setVisibility(((mNewTask.taskDescription == null || mNewTask.taskDescription.length() == 0) && show) ? View.VISIBLE : View.GONE);
    }

    /**
     * Create the Behaviour adapter.
     */
    private void createBehaviourSpinner() {
        if (isAdded()) {
            mBinding.taskBehaviour.setEnabled(true);
            mBehaviourAdapter = new ArrayAdapter<>(requireActivity(), R.layout.item_merchandiser_task_type_select,
                    Arrays.asList(getString(R.string.merchandiser_task_create_behaviour_select),
                            getString(R.string.merchandiser_task_create_behaviour_standard),
                            getString(R.string.merchandiser_task_create_behaviour_yes_no),
                            getString(R.string.merchandiser_task_create_behaviour_free_text)));
            mBinding.taskBehaviour.setAdapter(mBehaviourAdapter);
            mBinding.taskBehaviour.setOnItemSelectedListener(mTaskBehaviourSelectListener);
        }
    }

    /**
     * Start the photo intent.
     */
    private void startPictureIntent() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (getActivity() != null && getContext() != null && takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // The camera writes to this temporary file, and the result handler reads the same
                // field, so it must be set before launch.
                mFileName = FilesUtility.getTemporaryImageFile(".tmp", getContext());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                getContext(),
                                getContext().getApplicationContext().getPackageName() + ".fileprovider",
                                mFileName));
                // Grants the camera app access to the content URI it is given.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePhotoResultLauncher.launch(takePictureIntent);
            }
        } catch (IOException e) {
            // A failure creating the temporary file ends the attempt with only a log entry, and
            // the user sees no message.
            Log.d(LOG_TAG, "Got intent exception " + e.toString());
        }

    }

    /**
     * Start the photo review dialog
     */
    private void startPictureReview() {
        // Check if the PhotoFileEditDialog is already opened - If So do NOT re-open.
        DialogPhotoFileEditFragment prevReview = (DialogPhotoFileEditFragment)getActivity().getSupportFragmentManager().findFragmentByTag("PhotoFileEditFragment");
        if (prevReview == null) {
            // Create an instance of the dialog fragment and show it
            DialogPhotoFileEditFragment dialog = DialogPhotoFileEditFragment.newInstance(mNewTask.getImageFile(getContext()), false);
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved.
            getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "PhotoFileEditFragment").commitAllowingStateLoss();
        }
    }

    /**
     * The Task was abandoned after an image was created. Remove the image.
     */
    private void killNewTask() {
        // Get the image file name and remove from storage.
        File imageFile = mNewTask.getImageFile(getContext());
        if (imageFile != null) {
            imageFile.delete();
        }
    }

    /**
     * Capture a new image, or review the existing one.
     */
    public void onCaptureImageClicked() {
        // Check if the task has an image
        if (mNewTask.taskImage == null) {
            boolean shouldStartIntent = true;
            // Check for runtime permissions
            if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getContext().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                shouldStartIntent = false;
                // The permission result handler starts the camera itself when access is granted,
                // so the intent is not started here.
                mCameraPermissionResult.launch(Manifest.permission.CAMERA);
            }

            // Take a picture
            if (shouldStartIntent) {
                startPictureIntent();
            }
        } else {
            // Need to open the Image Review dialog - Already checked if open.
            startPictureReview();
        }
    }

    ActivityResultLauncher<Intent> takePhotoResultLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The full-size photo is read back from the temporary file, because
                    // EXTRA_OUTPUT was set and no bitmap comes in the result.
                    Bitmap finalBitmap = FilesUtility.processPhoto(mFileName);

                    File mOutFile = null;
                    if (finalBitmap != null && getContext() != null) {
                        // Get the Filename ready to stored information.
                        String fileName = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_MERCHANDISER_TASK, "jpg", getContext(), true);
                        mOutFile = (fileName != null ? new File(fileName) : null);

                        // Store the image file on disk.
                        if (mOutFile != null && FilesUtility.writeBitmapToFile(finalBitmap, mOutFile)) {
                            // Setting taskImage switches later image-button taps from capture to
                            // review.
                            mNewTask.taskImage = mOutFile.getName();
                            mHasChanges = true;
                            updateUI();

                        } else {
                            Toast.makeText(getContext(), "Unable to write Image.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Image not received.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    private final ActivityResultLauncher<String> mCameraPermissionResult =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (isGranted) {
                            // Permission is granted. Continue the action or workflow in your
                            // app.
                            startPictureIntent();
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(getString(R.string.merchandiser_task_create_permissions_denied_header))
                                    .setMessage(getString(R.string.merchandiser_task_create_permissions_denied_message))
                                    .setPositiveButton(getString(R.string.merchandiser_task_create_permissions_denied_done_button), (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    });

    /**
     * Show a Confirm prompt, and pass the task to the callback if the user accepts.
     */
    public void onTaskCreateClicked() {
        if (getContext() != null) {
            // Hide the Keyboard.
            AppUtility.hideKeyboard(getContext(), mBinding.bgView);

            // Define the create button listener
            DialogInterface.OnClickListener onConfirmClickListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The user confirmed creation - Add the date now.
                    mNewTask.taskCreated = new Date();

                    // The user has verified - Callback to the caller to continue
                    if (mCallback != null) {
                        // Clearing mHasChanges means a later back press leaves without asking and
                        // keeps the image, which now belongs to the created task.
                        mHasChanges = false;
                        mCallback.onTaskCreated(mNewTask);
                    }
                }
            };

            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.merchandiser_task_create_confirm_dialog_header))
                    .setMessage(getString(R.string.merchandiser_task_create_confirm_dialog_message))
                    .setPositiveButton(getString(R.string.merchandiser_task_create_confirm_dialog_positive), onConfirmClickListener)
                    .setNegativeButton(getString(R.string.merchandiser_task_create_confirm_dialog_negative), onConfirmClickListener)
                    .show();
        }
    }

    /**
     * Store whether the task requires the user to supply a photo.
     */
    public void onRequestPhotoCheckboxClicked() {
        mNewTask.taskRequiresUserImage = mBinding.taskRequestPhoto.isChecked();
    }

    /**
     * Set the task title based on the text contained in the name text input.
     */
    public void onTaskTitleChanged() {
        // Get the title text
        String newText = mBinding.taskTitle.getText().toString();
        // An empty title is stored as null, so the validity check and requirement display see one
        // "missing" state.
        mNewTask.taskTitle = (newText.length() > 0 ? newText : null);

        // Remove the error icon
        if (mNewTask.taskTitle != null) {
            mBinding.taskErrorTitle.setVisibility(View.GONE);
        }

        // Set that there are changes, and validity.
        mHasChanges = true;
        updateUI();
    }

    /**
     * Set the task description based on the text contained in the description text input.
     */
    public void onTaskDescriptionChanged() {
        // Get the description text
        String newText = mBinding.taskDescription.getText().toString();
        // An empty description is stored as null for the same reason as the title.
        mNewTask.taskDescription = (newText.length() > 0 ? newText : null);

        // Remove the error icon
        if (mNewTask.taskDescription != null) {
            mBinding.taskErrorDescription.setVisibility(View.GONE);
        }

        // Set that there are changes, and validity.
        mHasChanges = true;
        updateUI();
    }

    /**
     * Store the list of Merchandiser task types and populate the task type spinner.
     *
     * @param taskTypes - Types of tasks that the user can create.
     */
    @Override
    public void onMerchandiserTaskTypes(ArrayList<MerchandiserTaskTypeClass> taskTypes) {
        // Store the Type information and populate the GUI.
        if (isAdded()) {
            if (mTypeList == null) {
                mTypeList = new ArrayList<>();
            }
            // Cleared before refilling so a repeated load does not append duplicate titles behind
            // the existing ones.
            mTypeList.clear();

            // Add a default value to ensure the user selects.
            mTypeList.add(getString(R.string.merchandiser_task_create_type_select));

            // Populate from the loaded results.
            for (MerchandiserTaskTypeClass taskType : taskTypes) {
                mTypeList.add(taskType.typeTitle);
            }

            // Create the task-type spinner;
            mBinding.taskType.setEnabled(true);
            // mTaskTypes must stay in the same order as mTypeList after its first prompt entry,
            // since the select listener maps spinner positions back into this list by offset.
            mTaskTypes = taskTypes;
            mTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_merchandiser_task_type_select, mTypeList);
            mBinding.taskType.setAdapter(mTypeAdapter);
            mBinding.taskType.setOnItemSelectedListener(mTaskTypeSelectListener);

            // Release the loader reference so the types can be loaded again.
            typeLoader = null;
        }
    }

    /**
     * If there are changes, confirm before leaving and remove the image if the user leaves.
     *
     * @param callback - The activity to execute either the complete or the cancel.
     */
    @Override
    public void onBackPressed(BackCallback callback) {
        // With no edits the fragment leaves at once; no image can exist without mHasChanges being
        // set.
        if (mHasChanges) {
            // Ensure Context
            if (getContext() != null) {
                // Define the leave button listener
                DialogInterface.OnClickListener onConfirmClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The user confirmed the abandoning - Remove the Image
                        killNewTask();
                        callback.doBack();
                    }
                };

                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.merchandiser_task_create_back_dialog_header))
                        .setMessage(getString(R.string.merchandiser_task_create_back_dialog_message))
                        .setPositiveButton(getString(R.string.merchandiser_task_create_back_dialog_positive), onConfirmClickListener)
                        .setNegativeButton(getString(R.string.merchandiser_task_create_back_dialog_negative), onConfirmClickListener)
                        .show();
            }
        }
        else {
            callback.doBack();
        }
    }

    @Override
    public void onNoTaskTypes() {
        // TODO - Should answer No Tasks in the spinner
    }

    @Override
    public void onPhotoChanged(File imgFile) {
        // Only notify the user at this stage.
        Toast.makeText(getContext(), "Got an updated photo.", Toast.LENGTH_SHORT).show();
    }
}
