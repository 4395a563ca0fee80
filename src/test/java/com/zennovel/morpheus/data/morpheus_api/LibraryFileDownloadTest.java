/*
 * Fetches the root library index through LibraryCollector and takes its first file. It gives that
 * file an unused local path and downloads it with LibraryFileDownloadTask, turning the task's
 * callbacks into a single string result. One test expects the file to be written with progress
 * reported; the other sets the recorded size to 0 and expects the error callback.
 */
package com.zennovel.morpheus.data.morpheus_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennovel.morpheus.data.data_models.library_models.LibraryCategoryClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.library.LibraryCollector;
import com.zennovel.morpheus.data.morpheus_api.library.LibraryFileDownloadTask;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.FilesUtility;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A library file from the index (file/getCategoryIndex) downloaded by LibraryFileDownloadTask, as the library screen does. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFileDownloadTest {

    private static String download(LibraryFileClass file, UserClass user, AtomicInteger progress) {
        // Completion stores the returned string and failure stores "error". One reference
        // therefore separates the two outcomes, and the wait below ends on either.
        AtomicReference<String> result = new AtomicReference<>();
        new LibraryFileDownloadTask().downloadFile(file, user, TestApp.app(), new LibraryFileDownloadTask.Callback() {
            @Override public void progressChanged(Integer p) { progress.set(p); }
            @Override public void downloadComplete(String downloadString) { result.set(downloadString); }
            @Override public void downloadError() { result.set("error"); }
        });
        TestApp.waitFor(() -> result.get() != null);
        return result.get();
    }

    /** The first file of the library index, given a place in the library folder. */
    private static LibraryFileClass firstIndexedFile(UserClass user) throws Exception {
        LibraryCollector index = new LibraryCollector(TestApp.app());
        index.getCategoryIndex(user, null, LibraryCategoryClass.ROOT_CATEGORY_LIBRARY);
        // Only the first entry is used, so the tests need the index to hold at least one file.
        LibraryFileClass file = index.fileList.get(0);
        // The target is a fresh path in the library folder with the file's own extension, so no
        // file is already in place when the download starts.
        file.fileURL = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_LIBRARY, file.fileExtension, TestApp.app(), false);
        return file;
    }

    @Test
    public void indexedFileIsDownloadedIntoTheLibraryFolderWithProgress() throws Exception {
        UserClass user = TestApp.logIn();
        LibraryFileClass file = firstIndexedFile(user);

        AtomicInteger progress = new AtomicInteger(-1);
        // On success the callback hands back the path it wrote to, which must be the fileURL set
        // above.
        assertEquals(file.fileURL, download(file, user, progress));
        assertTrue(file.getFile(TestApp.app()).length() > 0);
        // Progress starts at -1, so any reported value, even 0, shows that progressChanged was
        // called.
        assertTrue(progress.get() >= 0);

    }

    @Test
    public void aFileRecordedWithSizeZeroEndsInTheErrorCallback() throws Exception {
        UserClass user = TestApp.logIn();
        LibraryFileClass file = firstIndexedFile(user);
        file.fileSize = 0L;

        assertEquals("error", download(file, user, new AtomicInteger(-1)));
    }
}
