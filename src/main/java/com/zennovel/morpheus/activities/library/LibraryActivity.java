/*
 * Loads a library category tree in the background and shows it in a RecyclerView through
 * LibraryListAdapter, whose action callback opens or downloads a file. At most one tree load and
 * one download run at a time. Each is held in a field that is cleared when it finishes or is
 * cancelled, and onDestroy cancels whatever is still running. A download picks a local location
 * and shows a cancellable progress dialog. On success it stores the location in the file row,
 * refreshes that row and opens the file. Opening first records a tracking event, then sends images
 * to the viewer with their downloaded siblings, and other types to an external app.
 */
package com.zennovel.morpheus.activities.library;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.adapters.layout_managers.SnappingLinearLayoutManager;
import com.zennovel.morpheus.adapters.library.LibraryListAdapter;
import com.zennovel.morpheus.data.async_loaders.library.LibraryTreeLoaderTask;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryCategoryClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryTreeClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.library.LibraryFileDownloadTask;
import com.zennovel.morpheus.databinding.ActivityLibraryBinding;
import com.zennovel.morpheus.fragments.dialog.DialogDownloadFragment;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The document library as a category tree. Without a customer it shows the general library; for a
 * customer (a call's library task) it shows that customer's preparation info and counts each file
 * opened against today's library task for the customer. Files are downloaded on first use, images
 * open in FileViewActivity and anything else in another app.
 */
public class LibraryActivity extends AllDeviceActivity implements LibraryListAdapter.Callback {

    public static final String EXTRA_CUSTOMER_ID = "library_activity.customer_id";

    private ActivityLibraryBinding mBinding;
    private SnappingLinearLayoutManager mLayoutManager;
    private LibraryTreeClass mLibraryTree = null;
    /**
     * Null means the general library. It also chooses the root category and the title, and decides
     * whether opened files are tracked.
     */
    private Long mCustomerID = null;
    /**
     * Needed for downloads and tracking; while it is null, downloads are refused without a
     * message.
     */
    private UserClass mCurrentUser = null;

    /**
     * Non-null only while a tree load runs; both callbacks clear it, so onDestroy cancels only
     * live work.
     */
    private LibraryTreeLoaderTask mLibraryLoader = null;
    /**
     * Non-null only while a download runs. It blocks a second download, and callbacks compare
     * against it to recognise a cancelled download.
     */
    private LibraryFileDownloadTask mDownloadTask = null;
    private DialogDownloadFragment mDownloadDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityLibraryBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // getLong would return 0 for a missing key, so hasExtra is checked to keep mCustomerID
        // null for the general library.
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_CUSTOMER_ID)) {
            mCustomerID = getIntent().getExtras().getLong(EXTRA_CUSTOMER_ID);
        }

        mCurrentUser = UserClass.getCurrentUser(this);

        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(mCustomerID != null ? R.string.daily_call_task_title_prep_info : R.string.drawer_menu_library));
        }

        mLayoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBinding.libraryRecyclerView.setLayoutManager(mLayoutManager);
        // The scroll-to-top button shows once the first row has scrolled away.
        mBinding.scrollToTopButton.setVisibility(View.GONE);
        mBinding.libraryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with row 3 at the top, 3 > 0 shows the button; back at row 0 it is
                // hidden again.
                mBinding.scrollToTopButton.setVisibility(mLayoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mBinding.scrollToTopButton.setOnClickListener(v -> mBinding.libraryRecyclerView.smoothScrollToPosition(0));

        loadLibrary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLibraryLoader != null) {
            mLibraryLoader.cancel();
            mLibraryLoader = null;
        }
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLibrary() {
        // The list stays hidden until the tree arrives; on failure it is never shown and the
        // loading text turns into the empty message.
        mBinding.libraryRecyclerView.setVisibility(View.GONE);
        mBinding.libraryLoadingView.setVisibility(View.VISIBLE);
        mBinding.libraryLoadingView.setText(getString(R.string.library_loading));

        Long rootCategory = (mCustomerID != null) ? LibraryCategoryClass.ROOT_CATEGORY_PREP_INFO : LibraryCategoryClass.ROOT_CATEGORY_LIBRARY;
        mLibraryLoader = new LibraryTreeLoaderTask();
        mLibraryLoader.loadLibrary(mCustomerID, rootCategory, this, new LibraryTreeLoaderTask.Callback() {
            @Override
            public void onLibraryCollectSuccess(@NonNull LibraryTreeClass libraryTree) {
                mLibraryLoader = null;
                mLibraryTree = libraryTree;
                // The activity is passed in as the adapter's callback, so row actions come back
                // through LibraryItemActionPressed with the row's position.
                mBinding.libraryRecyclerView.setAdapter(new LibraryListAdapter(LibraryActivity.this, LibraryActivity.this, mLibraryTree));
                mBinding.libraryRecyclerView.setVisibility(View.VISIBLE);
                mBinding.libraryLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLibraryCollectFailed() {
                mLibraryLoader = null;
                mBinding.libraryLoadingView.setText(getString(R.string.library_empty));
            }
        });
    }

    /**
     * A file with a local copy is opened; any other is downloaded first.
     */
    @Override
    public void LibraryItemActionPressed(final LibraryFileClass libraryFileObject, Integer position) {
        // A file counts as local only when it has a stored location and a file exists there; a
        // stale location with no file is downloaded again.
        if (libraryFileObject.fileURL != null && libraryFileObject.getFile(this).exists()) {
            openFile(libraryFileObject);
        } else {
            downloadFile(libraryFileObject, position);
        }
    }

    private void downloadFile(final LibraryFileClass libraryFile, final Integer position) {
        // A tap during a running download, or with no current user, does nothing.
        if (mDownloadTask != null || mCurrentUser == null) {
            return;
        }

        // The local name is picked now; it is stored with the file row only once the download
        // has succeeded.
        libraryFile.fileURL = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_LIBRARY, libraryFile.fileExtension, this, false);

        // The task is kept in a local as well as the field, so each callback can test whether it
        // is still the current download.
        final LibraryFileDownloadTask downloadTask = new LibraryFileDownloadTask();
        mDownloadTask = downloadTask;
        // Cancelling from the dialog stops the task, deletes any partial file and clears fileURL,
        // so the next tap starts a fresh download.
        mDownloadDialog = DialogDownloadFragment.newInstance(getString(R.string.library_downloading, libraryFile.fileName), () -> {
            if (mDownloadTask != null) {
                mDownloadTask.cancel();
                mDownloadTask = null;
            }
            libraryFile.deleteIfExists(this);
            libraryFile.fileURL = null;
            mDownloadDialog = null;
        });
        mDownloadDialog.show(getSupportFragmentManager(), DialogDownloadFragment.FRAGMENT_TAG);

        // Results of a cancelled download are ignored.
        downloadTask.downloadFile(libraryFile, mCurrentUser, this, new LibraryFileDownloadTask.Callback() {
            @Override
            public void progressChanged(Integer progress) {
                // Progress can arrive before the dialog has its view.
                if (mDownloadTask == downloadTask && mDownloadDialog != null && mDownloadDialog.getView() != null) {
                    mDownloadDialog.setProgress(progress);
                }
            }

            @Override
            public void downloadComplete(String downloadString) {
                if (mDownloadTask != downloadTask) return;
                mDownloadTask = null;
                dismissDownloadDialog();

                // The location is written to the file's row, keyed by fileID, only after the
                // download has finished.
                ContentValues values = new ContentValues();
                values.put(MorpheusContract.LibraryFileEntry.COLUMN_LIBRARY_FILE_URL, downloadString);
                getContentResolver().update(MorpheusContract.LibraryFileEntry.buildLibraryFileUri(libraryFile.fileID), values, null, null);

                // A null or negative position means there is no row to refresh; the file is still
                // opened.
                if (mBinding.libraryRecyclerView.getAdapter() != null && position != null && position >= 0) {
                    mBinding.libraryRecyclerView.getAdapter().notifyItemChanged(position);
                }
                openFile(libraryFile);
            }

            @Override
            public void downloadError() {
                if (mDownloadTask != downloadTask) return;
                mDownloadTask = null;
                dismissDownloadDialog();
                // The partial file is deleted and fileURL cleared, so the next tap downloads again
                // instead of opening a broken copy.
                libraryFile.deleteIfExists(LibraryActivity.this);
                libraryFile.fileURL = null;
                Toast.makeText(LibraryActivity.this, getString(R.string.library_download_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissDownloadDialog() {
        if (mDownloadDialog != null) {
            // dismissAllowingStateLoss lets a late callback close the dialog even after the
            // activity state has been saved, where dismiss would throw.
            mDownloadDialog.dismissAllowingStateLoss();
            mDownloadDialog = null;
        }
    }

    private void openFile(LibraryFileClass libraryFile) {
        // The view is logged before opening, so it counts even when no external viewer is found.
        logFileView();

        if (isImage(libraryFile)) {
            // The viewer steps through the downloaded images of the same category.
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            // For example, siblings A (downloaded image), B (pdf), C (the tapped image) and D
            // (image not downloaded) give paths [A, C] and index 1. The index is read as
            // paths.size() just before the tapped file is added.
            int index = 0;
            for (LibraryFileClass sibling : getCategoryFiles(libraryFile)) {
                if (sibling == libraryFile) {
                    index = paths.size();
                }
                if (sibling == libraryFile || (isImage(sibling) && sibling.fileURL != null && sibling.getFile(this).exists())) {
                    paths.add(sibling.getFullURL(this));
                    names.add(sibling.fileName);
                }
            }
            Intent intent = new Intent(this, FileViewActivity.class);
            intent.putStringArrayListExtra(FileViewActivity.EXTRA_FILE_PATHS, paths);
            intent.putStringArrayListExtra(FileViewActivity.EXTRA_FILE_NAMES, names);
            intent.putExtra(FileViewActivity.EXTRA_FILE_INDEX, index);
            startActivity(intent);
        } else {
            // The file is shared as a content URI with a one-off read grant; the authority is the
            // package name plus .fileprovider.
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", libraryFile.getFile(this));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, FilesUtility.getFileMimeType(libraryFile.fileExtension));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.library_no_viewer), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static boolean isImage(LibraryFileClass libraryFile) {
        String mimeType = FilesUtility.getFileMimeType(libraryFile.fileExtension);
        // A null MIME type, for an unknown extension, counts as not an image and goes to the
        // external viewer.
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * The files listed beside the given one: those of its category, or the loose root files.
     */
    private ArrayList<LibraryFileClass> getCategoryFiles(LibraryFileClass libraryFile) {
        // The loose root files are checked first, then each top-level category depth first.
        // Matching is by object identity, so an equal copy of a file is not found.
        ArrayList<LibraryTreeClass.LibraryFileObject> fileObjects = null;
        if (mLibraryTree != null) {
            if (containsFile(mLibraryTree.files, libraryFile)) {
                fileObjects = mLibraryTree.files;
            } else if (mLibraryTree.categories != null) {
                for (LibraryTreeClass.LibraryCategoryObject category : mLibraryTree.categories) {
                    fileObjects = findCategoryFiles(category, libraryFile);
                    if (fileObjects != null) break;
                }
            }
        }
        ArrayList<LibraryFileClass> result = new ArrayList<>();
        if (fileObjects != null) {
            for (LibraryTreeClass.LibraryFileObject fileObject : fileObjects) {
                result.add(fileObject.libraryFile);
            }
        } else {
            // With no tree, or a file found in no list, the file alone is returned so the viewer
            // can still show it.
            result.add(libraryFile);
        }
        return result;
    }

    /**
     * A category's own files are checked before its subcategories; null means the file is nowhere
     * below this category.
     */
    private static ArrayList<LibraryTreeClass.LibraryFileObject> findCategoryFiles(LibraryTreeClass.LibraryCategoryObject category, LibraryFileClass libraryFile) {
        if (containsFile(category.fileObjects, libraryFile)) {
            return category.fileObjects;
        }
        if (category.categoryObjects != null) {
            for (LibraryTreeClass.LibraryCategoryObject subCategory : category.categoryObjects) {
                ArrayList<LibraryTreeClass.LibraryFileObject> found = findCategoryFiles(subCategory, libraryFile);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean containsFile(ArrayList<LibraryTreeClass.LibraryFileObject> fileObjects, LibraryFileClass libraryFile) {
        if (fileObjects != null) {
            for (LibraryTreeClass.LibraryFileObject fileObject : fileObjects) {
                if (fileObject.libraryFile == libraryFile) return true;
            }
        }
        return false;
    }

    /**
     * Counts an opened file against the customer library task of today's call with this customer,
     * if there is one.
     */
    private void logFileView() {
        // Nothing is logged for the general library or without a current user ID.
        if (mCustomerID == null || mCurrentUser == null || mCurrentUser.userID == null) {
            return;
        }
        Long libraryTaskInstanceID = null;
        // Takes today's task instances for this user and customer. The loop stops at the first
        // instance whose task has the customer-library behaviour.
        Cursor c = getContentResolver().query(MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceForUserAtCustomerOnDateUri(mCurrentUser.userID, mCustomerID, new Date()), null, null, null, null);
        if (c != null) {
            while (libraryTaskInstanceID == null && c.moveToNext()) {
                DailyCallTaskInstanceClass instance = new DailyCallTaskInstanceClass(c);
                // Each instance's task is read through its own cursor, which is closed before the
                // next instance is tried.
                Cursor cT = getContentResolver().query(MorpheusContract.DailyCallTaskEntry.buildDailyCallTaskForInstanceUri(instance.instanceId), null, null, null, null);
                if (cT != null) {
                    if (cT.moveToFirst() && new DailyCallTaskClass(cT).taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY) {
                        libraryTaskInstanceID = instance.instanceId;
                    }
                    cT.close();
                }
            }
            c.close();
        }
        // With no matching instance, the open is not recorded.
        if (libraryTaskInstanceID != null) {
            DailyCallTaskTrackingClass.logTrackingEvent(libraryTaskInstanceID, DailyCallTaskTrackingClass.TrackingTypes.LibraryFileView, this);
        }
    }
}
