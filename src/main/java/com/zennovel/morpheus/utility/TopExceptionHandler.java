/*
 * Builds a crash report for any uncaught exception and passes the exception on to the handler that
 * was the default when this one was constructed. The report holds the exception text and stack
 * trace, followed by the direct cause and its trace. A SHA-1 hash is made from the file and line
 * of each frame whose class name contains the app's package name. The report is then written as an
 * application error and logged. If a current user exists, it is also submitted together with the
 * hash. Finally the handler sleeps for two seconds before delegating.
 */
package com.zennovel.morpheus.utility;

import android.app.Activity;
import android.os.SystemClock;

import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.AppErrorSubmit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopExceptionHandler implements Thread.UncaughtExceptionHandler{
    private final Activity app;
    private final static String LOG_TAG = "TopExceptionHandler";
    private final Thread.UncaughtExceptionHandler defaultUEH;

    public TopExceptionHandler(Activity app){
        // Capture the default before this handler is installed in its place, so the final hand-off
        // reaches the previous handler.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.app = app;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String packageName = app.getPackageName();
        StackTraceElement[] arr = e.getStackTrace();
        StringBuilder bugString = new StringBuilder(e.toString()+"\n\n");
        // Holds one "File.java:line," entry per app frame, for example "Foo.java:42,Bar.java:7,",
        // so the hash depends on where the crash happened rather than on the message text.
        StringBuilder hashString = new StringBuilder();
        bugString.append("--------- Stack trace ---------\n\n");
        for (StackTraceElement aStackTrace : arr) {
            bugString.append("    ").append(aStackTrace.toString()).append("\n");
            if(aStackTrace.getClassName().contains(packageName)){
                hashString.append(aStackTrace.getFileName());
                hashString.append(":");
                hashString.append(aStackTrace.getLineNumber());
                hashString.append(",");
            }
        }
        bugString.append("-------------------------------\n\n");

        // Append the cause and its stack trace, if there is one
        bugString.append("--------- Cause ---------\n\n");
        // Only the direct cause is reported; causes nested deeper are not walked.
        Throwable cause = e.getCause();
        if(cause != null) {
            bugString.append(cause.toString()).append("\n\n");
            arr = cause.getStackTrace();
            for (StackTraceElement aStackTrace : arr) {
                bugString.append("    ").append(aStackTrace.toString()).append("\n");
                if(aStackTrace.getClassName().contains(packageName)){
                    hashString.append(aStackTrace.getFileName());
                    hashString.append(":");
                    hashString.append(aStackTrace.getLineNumber());
                    hashString.append(",");
                }
            }
        }
        bugString.append("-------------------------------\n\n");

        // Stays null when no frame matches the package, and the "Hash:" entry is then left out of
        // the submission.
        String hash = null;
        if(hashString.length() > 0){
            hash = StringUtility.sha1Hash(hashString.toString());
        }

        ApplicationErrorClass.writeApplicationError(1280, new Date(), "Uncaught Exception", bugString.toString(), app.getApplicationContext());
        LogUtility.devError(LOG_TAG, bugString.toString());

        final UserClass currentUser = UserClass.getCurrentUser(app);
        // Remote submission needs a current user; the local write and the log happen in every
        // case.
        if(currentUser != null){
            final List<String> errorList = new ArrayList<>();
            errorList.add("Uncaught Exception");
            if(hash != null){
                errorList.add("Hash: " + hash);
            }
            errorList.add(bugString.toString());
            AppErrorSubmit.submitErrorListThread(currentUser, errorList, app);
        }

        // Wait briefly before handing over to the original handler
        SystemClock.sleep(2000);

        //call original handler
        defaultUEH.uncaughtException(t, e);
    }
}
