/*
 * Takes parallel lists of file paths and display names, plus a starting index, from its intent and
 * shows one image at a time. Previous and next move the index by one. The index is the only state
 * kept across recreation, through the saved instance state. showFile is the one place that
 * bounds-checks the index, changes it and refreshes the header, image and button states.
 */
package com.zennovel.morpheus.activities.library;

import android.os.Bundle;
import android.view.View;

import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.databinding.ActivityFileViewBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows downloaded library images one at a time with pinch zoom; previous and next step through
 * the images LibraryActivity passed (those of one category).
 */
public class FileViewActivity extends AllDeviceActivity {

    /**
     * Paths and names are matched by position; when the name list is shorter or missing, the
     * file's own name is shown instead.
     */
    public static final String EXTRA_FILE_PATHS = "file_view_activity.file_paths";
    public static final String EXTRA_FILE_NAMES = "file_view_activity.file_names";
    public static final String EXTRA_FILE_INDEX = "file_view_activity.file_index";

    private static final String STATE_FILE_INDEX = "file_index";

    private ActivityFileViewBinding mBinding;
    private ArrayList<String> mFilePaths;
    private ArrayList<String> mFileNames;
    private int mFileIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityFileViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mFilePaths = getIntent().getStringArrayListExtra(EXTRA_FILE_PATHS);
        mFileNames = getIntent().getStringArrayListExtra(EXTRA_FILE_NAMES);
        mFileIndex = getIntent().getIntExtra(EXTRA_FILE_INDEX, 0);
        if (savedInstanceState != null) {
            // After recreation the saved index takes priority over the one in the intent.
            mFileIndex = savedInstanceState.getInt(STATE_FILE_INDEX, mFileIndex);
        }
        // With nothing to show the screen closes at once, and the return stops the rest of
        // onCreate from using the empty list.
        if (mFilePaths == null || mFilePaths.isEmpty()) {
            finish();
            return;
        }

        mBinding.buttonBar.setVisibility(mFilePaths.size() > 1 ? View.VISIBLE : View.GONE);
        mBinding.previousButton.setOnClickListener(v -> showFile(mFileIndex - 1));
        mBinding.nextButton.setOnClickListener(v -> showFile(mFileIndex + 1));

        showFile(mFileIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_FILE_INDEX, mFileIndex);
    }

    private void showFile(int index) {
        // Out-of-range requests change nothing. For example, previous at index 0 asks for -1 and
        // is ignored.
        if (index < 0 || index >= mFilePaths.size()) {
            return;
        }
        mFileIndex = index;
        mBinding.headerText.setText((mFileNames != null && index < mFileNames.size()) ? mFileNames.get(index) : new File(mFilePaths.get(index)).getName());
        ImageUtility.loadPicasso(new File(mFilePaths.get(index)), null, mBinding.imageView, this);
        mBinding.previousButton.setEnabled(index > 0);
        mBinding.nextButton.setEnabled(index < mFilePaths.size() - 1);
    }
}
